package com.dravirel.tangchao;

/**
 * Answer of ParseXml.getPlat: the platform name, or why it could not be read.
 */
public interface httpListener {
	void success(String plat);

	void fail(String msg);
}
