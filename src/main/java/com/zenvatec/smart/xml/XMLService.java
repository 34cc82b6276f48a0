/*
 * Persists pending debits as an XML file at GValue.DB_PATH_NAME. setObjectToXML rewrites the whole
 * file from a list, and getObjectFromXML parses every pay element back into PayVO objects. Both
 * methods are static synchronized, so a read and a write never overlap on the class lock. A caller
 * tells failure from emptiness by null versus an empty list.
 */
package com.zenvatec.smart.xml;

import android.util.Log;
import android.util.Xml;

import com.zenvatec.smart.util.GValue;
import com.zenvatec.smart.vo.PayVO;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 待上传扣款记录的第二份存储：GValue.DB_PATH_NAME 处的XML文件
 * <paylist><pay userId=".." mac=".." opCode=".." quantity=".." used_amount=".." opTime=".." amount=".."/></paylist>
 */
public class XMLService {

	/**
	 * 读取扣款记录；无文件或空文件返回空列表，读取失败返回null
	 */
	public static synchronized List<PayVO> getObjectFromXML() {
		List<PayVO> list = new ArrayList<PayVO>();
		File file = new File(GValue.DB_PATH_NAME);
		// A missing or zero-length file counts as no records, which matches what setObjectToXML
		// leaves for an empty list.
		if (!file.exists() || file.length() == 0) {
			return list;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				// Only pay start tags are read; the paylist wrapper and any other tags are passed
				// over.
				if (event == XmlPullParser.START_TAG && parser.getName().equals("pay")) {
					PayVO vo = new PayVO();
					// A missing or non-numeric userId, quantity, used_amount or amount throws, and
					// the catch then discards every record parsed so far by returning null.
					vo.setUserId(Integer.parseInt(parser.getAttributeValue(null, "userId")));
					vo.setMac(parser.getAttributeValue(null, "mac"));
					vo.setOpCode(parser.getAttributeValue(null, "opCode"));
					vo.setQuantity(Integer.parseInt(parser.getAttributeValue(null, "quantity")));
					vo.setUsed_amount(Integer.parseInt(parser.getAttributeValue(null, "used_amount")));
					vo.setOpTime(parser.getAttributeValue(null, "opTime"));
					vo.setAmount(Double.parseDouble(parser.getAttributeValue(null, "amount")));
					list.add(vo);
				}
				event = parser.next();
			}
			return list;
		} catch (Exception e) {
			Log.d("c700", "读取扣款记录失败：" + e.toString());
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * 保存扣款记录（覆盖原文件）；空列表留下空文件
	 */
	public static synchronized void setObjectToXML(List<PayVO> list) {
		File file = new File(GValue.DB_PATH_NAME);
		// Creating the parent directories first lets FileOutputStream open the file when its
		// folder does not exist yet.
		file.getParentFile().mkdirs();
		OutputStream out = null;
		try {
			// Opening the stream truncates the file before the list is checked, so a null or empty
			// list leaves a zero-length file.
			out = new FileOutputStream(file);
			if (list == null || list.size() == 0) {
				return;
			}
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(out, "UTF-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "paylist");
			for (PayVO vo : list) {
				serializer.startTag(null, "pay");
				serializer.attribute(null, "userId", String.valueOf(vo.getUserId()));
				serializer.attribute(null, "mac", vo.getMac());
				serializer.attribute(null, "opCode", vo.getOpCode());
				serializer.attribute(null, "quantity", String.valueOf(vo.getQuantity()));
				serializer.attribute(null, "used_amount", String.valueOf(vo.getUsed_amount()));
				serializer.attribute(null, "opTime", vo.getOpTime());
				// String.valueOf writes 2.5 as "2.5", which Double.parseDouble reads back to the
				// same value.
				serializer.attribute(null, "amount", String.valueOf(vo.getAmount()));
				serializer.endTag(null, "pay");
			}
			serializer.endTag(null, "paylist");
			serializer.endDocument();
		} catch (Exception e) {
			Log.d("c700", "保存扣款记录失败：" + e.toString());
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * Swallows close errors so that closing in finally never replaces the method's result or its
	 * earlier exception.
	 */
	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
