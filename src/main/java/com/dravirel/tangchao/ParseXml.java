package com.dravirel.tangchao;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the pay platform name from assets/tangchao_plat.xml (&lt;config&gt;&lt;plat&gt;name&lt;/plat&gt;&lt;/config&gt;).
 * The answer comes later on the main thread. A missing file or an empty or missing &lt;plat&gt;
 * gives success(""); a file that cannot be parsed gives fail.
 */
public class ParseXml {

	private static final String FILE = "tangchao_plat.xml";

	public static void getPlat(final Activity activity, String json, final httpListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String plat;
				try {
					plat = readPlat(activity);
				} catch (Exception e) {
					listener.fail(e.toString());
					return;
				}
				listener.success(plat);
			}
		});
	}

	private static String readPlat(Activity activity) throws Exception {
		InputStream in;
		try {
			in = activity.getAssets().open(FILE);
		} catch (FileNotFoundException e) {
			return "";
		}
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			NodeList nodes = doc.getElementsByTagName("plat");
			if (nodes.getLength() == 0) {
				return "";
			}
			return nodes.item(0).getTextContent().trim();
		} finally {
			in.close();
		}
	}
}
