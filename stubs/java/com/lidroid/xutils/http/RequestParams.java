/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the form fields and file parts of a request. */
package com.lidroid.xutils.http;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

	public final Map<String, String> fields = new LinkedHashMap<String, String>();

	public final List<FilePart> files = new ArrayList<FilePart>();

	public static class FilePart {
		public String name, fileName, mimeType;
		public InputStream stream;
	}

	public void addBodyParameter(String name, String value) {
		fields.put(name, value);
	}

	public void addBodyParameter(String name, InputStream stream, long length, String fileName, String mimeType) {
		FilePart part = new FilePart();
		part.name = name;
		part.stream = stream;
		part.fileName = fileName;
		part.mimeType = mimeType;
		files.add(part);
	}
}
