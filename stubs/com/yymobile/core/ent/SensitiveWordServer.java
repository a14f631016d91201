// Stand-in for the sensitive-word server: answers a SensitiveReq with a SensitiveResp, flagging content that holds a word of its list (the file that the system property "stubs.sensitiveWords" names, default "stubs/sensitive_words.txt").
package com.yymobile.core.ent;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.yy.ent.mobile.vivo.beauty.domain.pb.nano.GestureStickerBeauty;
import com.yy.mobile.util.log.MLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class SensitiveWordServer {
    private static final String TAG = "SensitiveWordServer";
    static final String WORDS_PROPERTY = "stubs.sensitiveWords";

    /** Decodes a SensitiveReq and gives the encoded SensitiveResp. */
    byte[] answer(byte[] request) throws InvalidProtocolBufferNanoException {
        GestureStickerBeauty.SensitiveReq req =
                MessageNano.mergeFrom(new GestureStickerBeauty.SensitiveReq(), request);
        String hit = null;
        for (String word : words()) {
            if (req.content.contains(word)) {
                hit = word;
                break;
            }
        }
        GestureStickerBeauty.SensitiveResp resp = new GestureStickerBeauty.SensitiveResp();
        resp.result = new GestureStickerBeauty.Result();
        resp.result.code = 0;
        resp.id = req.id;
        resp.isTrue = hit != null ? 1 : 0;
        MLog.info(TAG, "check content=%s id=%d -> isTrue=%d%s", req.content, req.id, resp.isTrue,
                hit != null ? " (word " + hit + ")" : "");
        return MessageNano.toByteArray(resp);
    }

    /**
     * The list, read on each request: one word a line; blank lines and lines starting with '#' are
     * skipped.
     */
    private static List<String> words() {
        List<String> words = new ArrayList<>();
        File file = new File(System.getProperty(WORDS_PROPERTY, "stubs/sensitive_words.txt"));
        try (InputStream in = new FileInputStream(file)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    words.add(line);
                }
            }
        } catch (IOException e) {
            MLog.error(TAG, "cannot read word list " + file.getAbsolutePath(), e);
        }
        return words;
    }
}
