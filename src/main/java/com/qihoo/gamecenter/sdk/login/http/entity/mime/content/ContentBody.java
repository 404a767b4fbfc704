/*
 * Describes one multipart body part: a ContentDescriptor that also gives a filename and writes its
 * bytes to a stream.
 */
package com.qihoo.gamecenter.sdk.login.http.entity.mime.content;

import java.io.OutputStream;

import org.apache.http.entity.mime.content.ContentDescriptor;

public interface ContentBody extends ContentDescriptor {

    String getFilename();

    void writeTo(OutputStream out);

}
