/*
 * Stores channels in SM_T_CHANNEL, each row keyed by the channel's own ID and linked to its parent
 * through PARENTID. saveOrUpdate and batchInsertChannels replace rows rather than merge them: both
 * delete any row with the channel's ID before inserting it, because ID is the primary key and a
 * second insert of the same ID would conflict. updateChannel alone edits a row in place, filling
 * its content and setting ISDOWNLOAD. Reads return null when no row matches.
 */
package cn.com.zalvidor.android.tonglu.dao.daoimpl;

import android.database.Cursor;

import cn.com.zalvidor.android.tonglu.common.DBException;
import cn.com.zalvidor.android.tonglu.dao.ChannelDao;
import cn.com.zalvidor.android.tonglu.domain.BatchSqlBean;
import cn.com.zalvidor.android.tonglu.domain.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 *栏目DAO 持久操作实现
 *
 */
public class ChannelDaoImpl extends BaseDaoImpl implements ChannelDao {



	@Override
	public void createTable() throws DBException {
		StringBuffer sql = new StringBuffer();

		sql.append("CREATE TABLE SM_T_CHANNEL(ID INTEGER PRIMARY KEY,");
		sql.append("NAME TEXT,");
		sql.append("ENGNAME TEXT,");
		sql.append("CHANNELCODES TEXT,");
		sql.append("CLIENTICON TEXT,");
		sql.append("CLIENTSELICON TEXT,");
		sql.append("CHANNEL_TYPE INTEGER,");
		sql.append("CONTENT TEXT,");
		sql.append("ENG_CONTENT TEXT,");
		sql.append("IMG_COUNT INTEGER,");
		sql.append("PARENTID INTEGER,");
		sql.append("ORDER_ID INTEGER,");
		sql.append("SYSDATE TEXT,");
		sql.append("ISDOWNLOAD INTEGER,");
		sql.append("CHILDCOUNT INTEGER,");
		sql.append("TYPE INTEGER)");
		this.getDBOperater().execQuery(sql.toString());
	}

	@Override
	public void deleteById(Long itemId) throws DBException {
		StringBuffer sql = new StringBuffer();

		sql.append("DELETE FROM SM_T_CHANNEL WHERE ID=?");

		this.getDBOperater().execQuery(sql.toString(),
				new String[] { String.valueOf(itemId) });
	}

	@Override
	public Channel getChannelByCondition(Long itemId) throws DBException {
		Channel channel = null;
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT * FROM SM_T_CHANNEL WHERE ID=?");
		Cursor cursor = this.getDBOperater().openQuery(sql.toString(),
				new String[] { String.valueOf(itemId) });
		// Null when no channel has the ID; otherwise the Channel is built from the cursor as it
		// stands.
		if(null!=cursor&&cursor.getCount()>0){
			channel = new Channel(cursor);
		}
		cursor.close();
		return channel;
	}

	@Override
	public List<Channel> getChannelList(Long parentId) throws DBException {
		List<Channel> cList = null;
		String[] objects = null;
		// With -1, no parent is given and every channel is listed.
		if(parentId!=-1){
		objects = new String[] { parentId+"" };
		}
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT * FROM SM_T_CHANNEL");
		if(objects!=null)
			sql.append(" WHERE PARENTID=?");
		// A null argument array pairs with the statement that has no placeholder, so both forms of
		// the query bind correctly.
		Cursor cursor = this.getDBOperater().openQuery(sql.toString(), objects);
		if (null != cursor && cursor.getCount() > 0) {
			cList = new ArrayList<Channel>();
			while (!cursor.isAfterLast()) {
				Channel channel = new Channel(cursor);
				cList.add(channel);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return cList;
	}

	@Override
	public void insertChannel(Channel channel) throws DBException {
		StringBuffer sql = new StringBuffer();

		// The column list names TYPE before CHILDCOUNT, unlike the CREATE order, and the values
		// below follow this list, so the two must change together.
		sql.append("INSERT INTO SM_T_CHANNEL(ID,NAME,ENGNAME,CHANNELCODES,CLIENTICON,CLIENTSELICON,CHANNEL_TYPE,CONTENT,ENG_CONTENT,IMG_COUNT,PARENTID,ORDER_ID,SYSDATE,ISDOWNLOAD,TYPE,CHILDCOUNT) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		// Numeric fields are appended to "" to turn them into strings; for example, an image count
		// of 3 is bound as "3".
		String[] strings = new String[] { channel.getId() + "",
				channel.getChannelName(), channel.getEngName(),
				channel.getChannelCode(), channel.getClientIcon(),
				channel.getClientSelIcon(), channel.getChannelType() + "",
				channel.getContent(), channel.getEngContent(),
				channel.getImgCount() + "", channel.getParentId() + "",
				channel.getOrderId() + "", channel.getSycDate(),
				channel.getIsDownload() + "", channel.getType()+"",channel.getChildCount()+""	};

		this.getDBOperater().execQuery(sql.toString(), strings);

	}

	@Override
	public void saveOrUpdate(Channel channel) throws DBException {
		// Deleting first means a channel with a new ID is added, and one with a known ID is
		// replaced by a whole new row.
		deleteById(channel.getId());
		insertChannel(channel);

	}

	@Override
	public void updateChannel(Channel channel) throws DBException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE SM_T_CHANNEL SET CONTENT=?,ENG_CONTENT=?,");
		// ISDOWNLOAD is set to the literal 1, not taken from the channel.
		sql.append("ISDOWNLOAD=1");
		sql.append(" WHERE ID=? ");
		String[] strings = new String[] { channel.getContent(),
				channel.getEngContent(), channel.getId() + "" };
		this.getDBOperater().execQuery(sql.toString(), strings);

	}

	@Override
	public void batchInsertChannels(List<Channel> channelList)
			throws DBException {
		// A null or empty list returns without touching the database.
		if(null!=channelList&&channelList.size()>0){
			List<String> sqlList = new ArrayList<String>();
			List<BatchSqlBean> bList = new ArrayList<BatchSqlBean>();
			String sql = "INSERT INTO SM_T_CHANNEL(ID,NAME,ENGNAME,CHANNELCODES,CLIENTICON,CLIENTSELICON,CHANNEL_TYPE,CONTENT,ENG_CONTENT,IMG_COUNT,PARENTID,ORDER_ID,SYSDATE,ISDOWNLOAD,TYPE,CHILDCOUNT) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			for (Channel channel : channelList) {
				StringBuffer sbDetele = new StringBuffer();
				sbDetele.append("DELETE FROM SM_T_CHANNEL WHERE ID =")
						.append(channel.getId());
				sqlList.add(sbDetele.toString());
				// Values are passed as their own types here, not as the strings insertChannel
				// uses, in the same column order as that statement.
				Object[] params = new Object[] { channel.getId(),channel.getChannelName(), channel.getEngName(),channel.getChannelCode(), channel.getClientIcon(),channel.getClientSelIcon(), channel.getChannelType(),channel.getContent(), channel.getEngContent(),channel.getImgCount(), channel.getParentId(),channel.getOrderId(), channel.getSycDate(),channel.getIsDownload(), channel.getType(),channel.getChildCount() };
				bList.add(new BatchSqlBean(sql, params));
			}
			// All deletes run before any insert, so every incoming ID is cleared first. If the
			// list repeats an ID, both deletes precede both inserts, and the second insert meets
			// the key of the first.
			this.getDBOperater().batchExecQuery(sqlList);
			this.getDBOperater().batchExecQueryWithArgs(bList);
		}

		
	}

}
