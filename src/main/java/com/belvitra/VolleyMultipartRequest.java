/*
 * Posts form fields and files as multipart/form-data and hands the raw answer to the listener.
 * When sending, Volley takes the content type and body from this class: getBody writes each
 * getParams entry, then each getByteData file, then the closing boundary. Callers override those
 * two methods to supply the parts.
 */
package com.belvitra;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Volley request whose body is multipart/form-data: one part for each of getParams() and one
 * file part for each of getByteData().
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * Fixed per request, so the header and every part share it; it must not occur inside any
     * part's content.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** The files to send, by form field name. */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // null means no file parts, so unless this is overridden only the fields are sent.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // e.g. name "id" with value "5" gives the boundary line, Content-Disposition:
                    // form-data; name="id", an empty line, then 5 and CRLF.
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                            + "\"\r\n\r\n" + param.getValue() + "\r\n");
                }
            }
            Map<String, DataPart> files = getByteData();
            if (files != null) {
                for (Map.Entry<String, DataPart> file : files.entrySet()) {
                    DataPart part = file.getValue();
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                            + "\"; filename=\"" + part.fileName + "\"\r\nContent-Type: " + part.type + "\r\n\r\n");
                    // The file's bytes go in unchanged, with no text encoding.
                    out.write(part.content);
                    write(out, "\r\n");
                }
            }
            // Two trailing dashes mark the last boundary and end the body.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // write on a ByteArrayOutputStream declares IOException; any such failure reaches
            // Volley as the AuthFailureError that getBody may throw.
            throw new AuthFailureError("Could not build the multipart body", e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Any answer Volley passes here counts as success, with its cache headers; the listener
        // reads status and body itself.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /** A file part: its file name, bytes and content type. */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }
    }
}
