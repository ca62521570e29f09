/*
 * Holds three boxed counters that stay null when the JSON lacks their key, because fastjson calls
 * a setter only for a key it finds.
 */
package cn.com.zalvidor.android.tonglu.domain;

/**
 * 微博 account counters; fastjson fills it through the setters (keys friends_count,
 * followers_count, statuses_count).
 */
public class FriendCount {

	/**
	 * The underscored field and accessor names make the bean property names equal the JSON keys
	 * exactly.
	 */
	private Integer friends_count;
	private Integer followers_count;
	private Integer statuses_count;

	public Integer getFriends_count() {
		return friends_count;
	}

	public void setFriends_count(Integer friends_count) {
		this.friends_count = friends_count;
	}

	public Integer getFollowers_count() {
		return followers_count;
	}

	public void setFollowers_count(Integer followers_count) {
		this.followers_count = followers_count;
	}

	public Integer getStatuses_count() {
		return statuses_count;
	}

	public void setStatuses_count(Integer statuses_count) {
		this.statuses_count = statuses_count;
	}
}
