// Stand-in for the platform's isfd face service that face capture (hik.common.isms.facedetect) calls:
// the RSA public key, face photo upload (v2: base64 of the RSA-encrypted JPEG; v1: the JPEG as a file part),
// the person's face picture look-up (getPersonFacePicture, and getPersonFacePicById for cpaphone) and the picture itself. Persons: the
// cpaphone part's (stubs/seed-cpaphone.json and those added while it runs: the platform's one set of people);
// uploads are kept in memory and change what the look-ups answer; a picture the seeds name ("face/<file>.jpg",
// as care persons' faces and access records' snapshots in seed-pcphone.json) is read from stubs/face/.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public final class FaceRoutes {

    /** isfd error codes answered here. */
    public static final int TOKEN_INVALID = 0x01b00001;
    public static final int PERSON_NOT_FOUND = 0x01b00002;
    public static final int PICTURE_INVALID = 0x01b00003;

    private FaceRoutes() {
    }

    public static void install(PlatformServer server) throws Exception {
        final JsonArray persons = server.seed().getAsJsonArray("persons");
        final Map<String, byte[]> pictures = new HashMap<>();
        final File faces = new File(server.seedDir(), "face");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        final KeyPair keys = generator.generateKeyPair();

        server.route("POST */api/personService/v1/getPublicKey", r -> {
            if (server.userOfToken(r.header("Token")) == null) {
                return PlatformServer.fail(TOKEN_INVALID, "token invalid", null);
            }
            JsonObject key = new JsonObject();
            key.addProperty("publicKey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
            return PlatformServer.ok(key);
        });

        server.route("POST */api/personService/v1/getPersonFacePicture", r -> {
            if (server.userOfToken(r.header("Token")) == null) {
                return PlatformServer.fail(TOKEN_INVALID, "token invalid", null);
            }
            JsonObject person = find(persons, r.json().has("personId") ? r.json().get("personId").getAsString() : null);
            if (person == null) {
                return PlatformServer.fail(PERSON_NOT_FOUND, "person not found", null);
            }
            JsonObject info = new JsonObject();
            info.addProperty("pictureUrl", str(person, "pictureUrl"));
            return PlatformServer.ok(info);
        });

        // the same look-up as the cpaphone face loader asks it (GET, personId and phone in the query)
        server.route("GET */api/personService/v1/getPersonFacePicById", r -> {
            if (server.userOfToken(r.header("Token")) == null) {
                return PlatformServer.fail(TOKEN_INVALID, "token invalid", null);
            }
            JsonObject person = find(persons, r.query("personId"));
            if (person == null) {
                return PlatformServer.fail(PERSON_NOT_FOUND, "person not found", null);
            }
            JsonObject info = new JsonObject();
            info.addProperty("pictureUrl", str(person, "pictureUrl"));
            return PlatformServer.ok(info);
        });

        PlatformServer.Route upload = r -> {
            if (server.userOfToken(r.header("Token")) == null) {
                return PlatformServer.fail(TOKEN_INVALID, "token invalid", null);
            }
            Map<String, byte[]> parts = multipart(r);
            String personId = text(parts.get("personId"));
            JsonObject person = find(persons, personId);
            if (person == null) {
                return PlatformServer.fail(PERSON_NOT_FOUND, "person not found", null);
            }
            byte[] picture = parts.get("picFile");
            if (picture != null && r.path().contains("/v2/")) {
                picture = decrypt(keys, Base64.getMimeDecoder().decode(text(picture)));
            }
            if (picture == null || picture.length < 4 || (picture[0] & 0xff) != 0xFF || (picture[1] & 0xff) != 0xD8) {
                return PlatformServer.fail(PICTURE_INVALID, "picture invalid", null);
            }
            String url = "/face/" + personId + "/" + System.currentTimeMillis() + ".jpg";
            synchronized (pictures) {
                pictures.put(url, picture);
            }
            person.addProperty("pictureUrl", url);
            JsonObject info = new JsonObject();
            info.addProperty("pictureUrl", url);
            return PlatformServer.ok(info);
        };
        server.route("POST */api/personService/v1/uploadPersonFacePicture", upload);
        server.route("POST */api/personService/v2/uploadPersonFacePicture", upload);

        server.route("GET */api/personService/v1/showPersonFacePicture", r -> {
            byte[] picture;
            synchronized (pictures) {
                picture = pictures.get(r.query("picUrl"));
            }
            File seeded = new File(server.seedDir(), String.valueOf(r.query("picUrl")));
            if (picture == null && seeded.getCanonicalPath().startsWith(faces.getCanonicalPath() + File.separator) && seeded.isFile()) {
                picture = Files.readAllBytes(seeded.toPath());
            }
            if (picture == null) {
                return PlatformServer.fail(404, "picture not found", null);
            }
            r.raw("image/jpeg", picture);
            return null;
        });
    }

    private static JsonObject find(JsonArray persons, String personId) {
        if (personId == null) {
            return null;
        }
        for (JsonElement e : persons) {
            if (personId.equals(str(e.getAsJsonObject(), "personId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8).trim();
    }

    /** RSA/PKCS1 in blocks of the key size, as the app encrypts them. */
    private static byte[] decrypt(KeyPair keys, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += 128) {
                out.write(cipher.doFinal(data, offset, Math.min(128, data.length - offset)));
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(PlatformServer.Request r) throws Exception {
        Map<String, byte[]> parts = new HashMap<>();
        String type = r.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        byte[] body;
        try (InputStream in = r.exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            int n = headers.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            parts.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
