/*
 * Declares storage operations for Channel records: table creation, insertion one at a time or as a
 * batch, update, deletion by id, a combined saveOrUpdate, and listing by a parent id.
 */
package cn.com.zalvidor.android.tonglu.dao;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.domain.Channel;

import java.util.List;

public interface ChannelDao {
	
	public void createTable() throws DBException;

	public void insertChannel(Channel channel) throws DBException;

	public void updateChannel(Channel channel) throws DBException;

	public void deleteById(Long id) throws DBException;

	/**
	 * Returns a list of channels selected by the pid value, unlike getChannelByCondition, which
	 * returns a single channel by its own id.
	 */
	public List<Channel> getChannelList(Long pid) throws DBException;

	/**
	 * Returns the channel with the given id, or null when there is none.
	 */
	public Channel getChannelByCondition(Long id) throws DBException;

	public void saveOrUpdate(Channel channel) throws DBException;
	
	public void batchInsertChannels(List<Channel> list) throws DBException;
}
