/*
 * Callback for deleting an image by id or adding one with a caller-defined flag.
 */
package com.dranebex.hfbapp.util.myinterface;

public interface MyAddImgViewListener {

	public void DeleteImage(int id);

	public void AddImage(String flag);//进行传参操作，或自定义一些东西
}
