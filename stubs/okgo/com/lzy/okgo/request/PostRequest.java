// Stand-in for the app's fork of OkGo 2.x, written for this project. The params go into a form
// body, or a multipart body when isMultipart is set or a file is added
// (an empty multipart body is sent as an empty form).
package com.lzy.okgo.request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private boolean isMultipart;
    private final List<FilePart> files = new ArrayList<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    public PostRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    /** A file part named after the file, of the given MIME type (application/octet-stream if unknown). */
    public PostRequest params(String key, File file, String mimeType) {
        files.add(new FilePart(key, file, file.getName(), mimeType == null ? null : MediaType.parse(mimeType)));
        return this;
    }

    public PostRequest params(String key, File file, String fileName, MediaType contentType) {
        files.add(new FilePart(key, file, fileName, contentType));
        return this;
    }

    @Override
    protected Request generateRequest() {
        RequestBody body;
        boolean hasParams = !params.urlParamsMap.isEmpty();
        if ((isMultipart && hasParams) || !files.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    builder.addFormDataPart(entry.getKey(), value);
                }
            }
            for (FilePart part : files) {
                // A part with no type, or whose type string MediaType.parse cannot read, goes out
                // as application/octet-stream here, whereas OkGo's HttpParams first guesses the
                // type from the file name.
                MediaType type = part.contentType != null ? part.contentType : OCTET_STREAM;
                builder.addFormDataPart(part.key, part.fileName, RequestBody.create(type, part.file));
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    builder.add(entry.getKey(), value);
                }
            }
            body = builder.build();
        }
        return requestBuilder().url(url).post(body).build();
    }

    private static class FilePart {
        final String key;
        final File file;
        final String fileName;
        final MediaType contentType;

        FilePart(String key, File file, String fileName, MediaType contentType) {
            this.key = key;
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }
}
