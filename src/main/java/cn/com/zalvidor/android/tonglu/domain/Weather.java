/*
 * Plain mutable holder of one day's weather: every value, temperatures included, stays a String
 * exactly as it was set, with no parsing or checks, and a new instance holds null in each field
 * until its setter runs.
 */
package cn.com.zalvidor.android.tonglu.domain;

/**
 * Weather of one day, filled by the screens from the weather reply.
 */
public class Weather {

	private String msg;
	private String highTemp;
	private String lowTemp;
	private String imgSrc;
	private String time;
	private String wind;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getHighTemp() {
		return highTemp;
	}

	public void setHighTemp(String highTemp) {
		this.highTemp = highTemp;
	}

	public String getLowTemp() {
		return lowTemp;
	}

	public void setLowTemp(String lowTemp) {
		this.lowTemp = lowTemp;
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}
}
