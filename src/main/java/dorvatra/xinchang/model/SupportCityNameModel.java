/*
 * Read-only record of one city's query requirements; every flag and count is a string, so callers
 * compare against text such as "1" rather than numbers. The fixed serialVersionUID keeps
 * serialized copies readable across builds as long as the fields stay the same.
 */
package dorvatra.xinchang.model;

import java.io.Serializable;

/**
 * 违章查询支持的城市：classa为"1"时要车架号，engine为"1"时要发动机号，classno、engineno为要的位数(0为全部)
 */
public class SupportCityNameModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String city_name;
	private String city_code;
	private String abbr;
	private String engine;
	private String engineno;
	private String classa;
	private String classno;

	public String getCity_name() {
		return city_name;
	}

	public String getCity_code() {
		return city_code;
	}

	public String getAbbr() {
		return abbr;
	}

	public String getEngine() {
		return engine;
	}

	public String getEngineno() {
		return engineno;
	}

	public String getClassa() {
		return classa;
	}

	public String getClassno() {
		return classno;
	}
}
