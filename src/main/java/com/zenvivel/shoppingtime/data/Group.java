/*
 * Adds an image file name and a shop count to Category; both are written and read after the
 * Category fields in the same order, so readFrom and writeTo must change together.
 */
package com.zenvivel.shoppingtime.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Group extends Category {
	public String imageName = "";
	public int shopCount;


	@Override
	public final void readFrom(DataInputStream ds, int version) throws IOException {
		super.readFrom(ds, version);
		imageName = ds.readUTF();
		shopCount = ds.readInt();
	}


	@Override
	public final void writeTo(DataOutputStream ds, int version) throws IOException {
		super.writeTo(ds, version);
		ds.writeUTF(imageName);
		ds.writeInt(shopCount);
	}
}
