/*
 * Routes S3-style requests by method onto in-memory maps: finished objects go into the shared
 * Store.s3 map, while content types and pending part sets stay in this instance.
 */
package com.tortavik.timesheet.backend;

// Stands in for Amazon S3 (and the Cognito identity calls in front of it) as the app's AWS SDK uses
// them in services/UploadDocumentsService.kt: an AWS client pointed at this server can PUT objects
// (plain or aws-chunked signed bodies, and multipart uploads) and read them back. No signature check.

import com.tortavik.timesheet.backend.Backend.Req;
import com.tortavik.timesheet.backend.Backend.Res;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static com.tortavik.timesheet.backend.J.*;

final class S3 {
    private final Store st;
    private final Map<String, String> types = new LinkedHashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> uploads = new LinkedHashMap<>();

    S3(Store st) {
        this.st = st;
    }

    /** path: "/bucket/key" (path style, optionally under /s3/), or "/key" with the bucket in the Host name. */
    Res handle(Req r, String path) throws Exception {
        String p = path.startsWith("/s3/") ? path.substring(4) : path.substring(1);
        String host = r.header("Host") == null ? "" : r.header("Host").replaceAll(":\\d+$", "");
        String bucket, key;
        if (host.contains(".") && !host.matches("[\\d.]+")) {
            bucket = host.substring(0, host.indexOf('.'));
            key = p;
        } else {
            int slash = p.indexOf('/');
            if (slash <= 0) return error(400, "InvalidRequest", "Use /s3/<bucket>/<key>");
            bucket = p.substring(0, slash);
            key = p.substring(slash + 1);
        }
        String name = bucket + "/" + key, uploadId = r.param("uploadId");
        switch (r.method) {
            case "PUT": {
                byte[] body = body(r);
                if (uploadId != null) {
                    if (!uploads.containsKey(uploadId)) return error(404, "NoSuchUpload", uploadId);
                    uploads.get(uploadId).put(Integer.parseInt(r.param("partNumber")), body);
                } else {
                    st.s3.put(name, body);
                    types.put(name, r.header("Content-Type") == null ? "application/octet-stream" : r.header("Content-Type"));
                }
                return new Res(200, null, new byte[0]).with("ETag", "\"" + md5(body) + "\"");
            }
            case "POST":
                if (r.query != null && r.query.matches("(.*&)?uploads(=.*|&.*)?")) {
                    String id = UUID.randomUUID().toString().replace("-", "");
                    uploads.put(id, new TreeMap<>());
                    types.put(name, r.header("Content-Type") == null ? "application/octet-stream" : r.header("Content-Type"));
                    return xml(200, "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key
                            + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
                }
                // Completing an upload here ignores the part list in the request body and joins
                // every stored part in part-number order, whereas S3 assembles only the listed
                // parts and checks their ETags.
                if (uploadId != null && uploads.containsKey(uploadId)) {
                    ByteArrayOutputStream all = new ByteArrayOutputStream();
                    for (byte[] part : uploads.remove(uploadId).values()) all.writeBytes(part);
                    st.s3.put(name, all.toByteArray());
                    // This ETag is the MD5 of the joined bytes, unlike S3, whose multipart ETag is
                    // built from the part digests with a part-count suffix.
                    return xml(200, "<CompleteMultipartUploadResult><Location>" + st.base + "s3/" + name + "</Location><Bucket>"
                            + bucket + "</Bucket><Key>" + key + "</Key><ETag>\"" + md5(all.toByteArray())
                            + "\"</ETag></CompleteMultipartUploadResult>");
                }
                return error(404, "NoSuchUpload", String.valueOf(uploadId));
            case "GET":
            case "HEAD": {
                byte[] data = st.s3.get(name);
                if (data == null) return error(404, "NoSuchKey", name);
                return new Res(200, types.getOrDefault(name, "application/octet-stream"), data).with("ETag", "\"" + md5(data) + "\"");
            }
            case "DELETE":
                if (uploadId != null) uploads.remove(uploadId);
                else st.s3.remove(name);
                return new Res(204, null, null);
            default:
                return error(405, "MethodNotAllowed", r.method);
        }
    }

    /** The object bytes; an aws-chunked body ("<hex size>;chunk-signature=...\r\n<data>\r\n"...) is unwrapped. */
    private static byte[] body(Req r) {
        String sha = r.header("x-amz-content-sha256"), encoding = r.header("Content-Encoding");
        boolean chunked = (sha != null && sha.startsWith("STREAMING-")) || (encoding != null && encoding.contains("aws-chunked"));
        if (!chunked) return r.raw;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] in = r.raw;
        int i = 0;
        while (i < in.length) {
            int eol = i;
            while (eol + 1 < in.length && !(in[eol] == '\r' && in[eol + 1] == '\n')) eol++;
            int size = Integer.parseInt(new String(in, i, eol - i, StandardCharsets.ISO_8859_1).split(";")[0].trim(), 16);
            i = eol + 2;
            if (size == 0) break;
            out.write(in, i, size);
            i += size + 2;
        }
        return out.toByteArray();
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static Res xml(int code, String body) {
        return new Res(code, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes(StandardCharsets.UTF_8));
    }

    private static Res error(int code, String s3Code, String message) {
        return xml(code, "<Error><Code>" + s3Code + "</Code><Message>" + message + "</Message></Error>");
    }

    /** Cognito identity (X-Amz-Target AWSCognitoIdentityService.*): an identity and short-lived keys. */
    Res cognito(Req r, String target) {
        JsonObject b = parse(r.body());
        String identity = s(b, "IdentityId", "us-west-1:" + UUID.randomUUID());
        JsonObject answer = switch (target.replaceAll(".*\\.", "")) {
            case "GetId" -> o("IdentityId", identity);
            case "GetOpenIdToken" -> o("IdentityId", identity, "Token", "local-openid-token");
            // Fixed keys and token take the place of the temporary credentials Cognito issues, and
            // any IdentityId sent in the body is echoed back without being checked.
            case "GetCredentialsForIdentity" -> o("IdentityId", identity, "Credentials", o("AccessKeyId", "ASIALOCALBACKEND",
                    "SecretKey", "local-secret-key", "SessionToken", "local-session-token",
                    "Expiration", System.currentTimeMillis() / 1000 + 3600));
            default -> null;
        };
        if (answer == null) answer = o("__type", "UnknownOperationException", "message", target);
        return new Res(answer.has("__type") ? 400 : 200, "application/x-amz-json-1.1", answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
