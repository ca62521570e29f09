package cn.com.zalvidor.android.tonglu.domain;

/**
 * One SQL statement with its bound values, run as part of a batch by DBOperater.
 */
public class BatchSqlBean {

	private String sql;
	private Object[] params;

	/**
	 * params binds the "?" placeholders of sql in order. The array is stored as given.
	 */
	public BatchSqlBean(String sql, Object[] params) {
		this.sql = sql;
		this.params = params;
	}

	public String getSql() {
		return sql;
	}

	public Object[] getParams() {
		return params;
	}
}
