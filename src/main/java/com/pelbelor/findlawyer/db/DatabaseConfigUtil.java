/*
 * Writes an OrmLite table config file, ormlite_config.txt, when run on its own through main, built
 * from the classes array, which is empty here.
 */
package com.pelbelor.findlawyer.db;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

/** 配置数据库 */
public class DatabaseConfigUtil extends OrmLiteConfigUtil {

	/** 我们需要保存到数据库的实体类 */
	private static final Class<?>[] classes = new Class[] {};

	public static void main(String[] args) throws SQLException, IOException {
		writeConfigFile("ormlite_config.txt", classes);
	}
}
