/*
 * Keeps the groups in two arrays, one sorted by id and one by name, so each can be searched by
 * binary search. load fills them either from a cache file in the app's cache directory or from the
 * "groups" XML request, and writes the file after a successful fetch. The file name and cacheKey
 * both come from ServerConfig.getCode(), which lets isExpired report when that code has changed
 * since the last successful load.
 */
package com.zenvivel.shoppingtime.data;

import android.content.Context;
import android.util.Xml;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;

import com.zenvivel.shoppingtime.AppUtils;

public final class GroupCache {
	/**
	 * Null until readCache or fetchGroups succeeds, so isExpired is true before the first load.
	 */
	private String cacheKey;
	private Group[] groupsById = new Group[0];
	private Group[] groupsByName = new Group[0];


	public final Group findById(String id) {
		if(groupsById!=null) {
			// A probe Group with only id set is searched for. This needs groupsById in ID_ORDER,
			// which fetchGroups sorts and readCache takes from the file. Returns null when no
			// group matches.
			Group group = new Group();
			group.id = id;
			int index = Arrays.binarySearch(groupsById, group, Category.ID_ORDER);
			if(index>=0) return groupsById[index];
		}
		return null;
	}


	/**
	 * With fromCache the file is tried first and the network only if that fails; without it the
	 * network comes first and the file is the fallback. Returns false only when both fail, and a
	 * failed writeCache is ignored.
	 */
	public final boolean load(Context context, boolean fromCache) {
		if(fromCache) {
			if(!readCache(context)) {
				if(!fetchGroups()) return false;
				writeCache(context);
			}
		} else {
			if(!fetchGroups()) {
				if(!readCache(context)) return false;
			} else {
				writeCache(context);
			}
		}
		return true;
	}


	public final Group[] getGroupsById() {
		return groupsById;
	}


	public final Group findByName(String name) {
		if(groupsByName!=null) {
			// Same probe search as findById, over groupsByName in NAME_ORDER.
			Group group = new Group();
			group.name = name;
			int index = Arrays.binarySearch(groupsByName, group, Category.NAME_ORDER);
			if(index>=0) return groupsByName[index];
		}
		return null;
	}


	public final Group[] getGroupsByName() {
		return groupsByName;
	}


	/**
	 * The server code is part of the name, so each server's groups have their own file.
	 */
	public final static File cacheFile(Context context) {
		String serverKey = ServerConfig.getCode();
		return new File(context.getCacheDir(), "groups."+serverKey+".cache");
	}


	private boolean readCache(Context context) {
		try {
			DataInputStream ds = new DataInputStream(new FileInputStream(cacheFile(context)));
			try {
				int version = ds.readInt();
				int groupCount = ds.readInt();
				// The stored order is taken as is, with no re-sort by id. This relies on
				// writeCache having saved groupsById already in ID_ORDER.
				// Read into a new array first, so a file that ends part way leaves the groups as
				// they were.
				Group[] groups = new Group[groupCount];
				for(int i=0; i<groupCount; i++) {
					Group group = new Group();
					group.readFrom(ds, version);
					groups[i] = group;
				}
				groupsById = groups;
				groupsByName = new Group[groupsById.length];
				System.arraycopy(groupsById, 0, groupsByName, 0, groupsById.length);
				Arrays.sort(groupsByName, Category.NAME_ORDER);
				cacheKey = ServerConfig.getCode();
				return true;
			} finally {
				ds.close();
			}
		} catch(IOException ex) {
		} catch(Exception ex) {
		}
		// A missing file, a file that ends early or a negative count all end here, with both
		// arrays left as they were.
		return false;
	}


	private boolean writeCache(Context context) {
		try {
			DataOutputStream ds = new DataOutputStream(new FileOutputStream(cacheFile(context)));
			try {
				// cache format version
				ds.writeInt(1);
				// The count goes before the groups so readCache can size its array.
				ds.writeInt(groupsById.length);
				for(Group group : groupsById) {
					group.writeTo(ds, 1);
				}
				return true;
			} finally {
				ds.close();
			}
		} catch(IOException ex) {
			return false;
		}
	}


	public final boolean isExpired() {
		return cacheKey==null || !cacheKey.equals(ServerConfig.getCode());
	}


	private boolean fetchGroups() {
		ArrayList<Group> groups = null;
		try {
			String xmlString = AppUtils.httpGet("groups");
			Group group = null;
			XmlPullParser xmlReader = Xml.newPullParser();
			xmlReader.setInput(new StringReader(xmlString));
			int eventType = xmlReader.getEventType();
			boolean done = false;
			while(eventType!=XmlPullParser.END_DOCUMENT && !done) {
				switch(eventType) {
					case XmlPullParser.START_DOCUMENT:
						groups = new ArrayList<Group>();
					break;
					case XmlPullParser.START_TAG:
						String tagName = xmlReader.getName();
						// A "group" start tag opens a new Group with its id attribute. The name,
						// img and nbshops tags fill it only once a group has been opened, and tag
						// names match without regard to case.
						if(tagName.equalsIgnoreCase("group")) {
							group = new Group();
							group.id = AppUtils.getAttributeValue(xmlReader, "id");
						} else if(group != null) {
							if(tagName.equalsIgnoreCase("name")) {
								group.name = xmlReader.nextText();
							} else if(tagName.equalsIgnoreCase("img")) {
								String imageUrl = xmlReader.nextText();
								// Keeps only the text after the last '/', e.g.
								// "images/shop/bakery.png" gives "bakery.png"; with no '/',
								// lastIndexOf gives -1 and the whole text is kept.
								group.imageName = imageUrl.substring(imageUrl.lastIndexOf('/')+1);
							} else if(tagName.equalsIgnoreCase("nbshops")) {
								group.shopCount = AppUtils.toInt(xmlReader.nextText());
							}
						}
					break;
					case XmlPullParser.END_TAG:
						tagName = xmlReader.getName();
						// A group joins the list at its end tag, and the end of "groups" stops the
						// loop before END_DOCUMENT.
						if(tagName.equalsIgnoreCase("group") && group!=null) {
							groups.add(group);
						} else if(tagName.equalsIgnoreCase("groups")) {
							done = true;
						}
					break;
				}
				eventType = xmlReader.next();
			}
		} catch(Exception ex) {
			// Any request or parse failure returns here before the arrays are touched, so they
			// keep their old contents.
			return false;
		}
		if(groups!=null) {
			groupsById = new Group[groups.size()];
			groups.toArray(groupsById);
			Arrays.sort(groupsById, Category.ID_ORDER);
			groupsByName = new Group[groupsById.length];
			System.arraycopy(groupsById, 0, groupsByName, 0, groupsById.length);
			Arrays.sort(groupsByName, Category.NAME_ORDER);
		} else {
			groupsById = new Group[0];
			groupsByName = new Group[0];
		}
		cacheKey = ServerConfig.getCode();
		return true;
	}
}
