// Stand-in for the app's ent core: encodes each request, hands the bytes to the server stand-in on a background thread, and decodes its answer.
package com.yymobile.core.ent;

import com.google.protobuf.nano.MessageNano;
import com.yy.ent.mobile.vivo.beauty.domain.pb.nano.GestureStickerBeauty;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ent.protos.EntMessageNano;

import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class EntCore implements IEntCore {
    private static final String TAG = "EntCore";
    private static final EntCore INSTANCE = new EntCore();

    private final SensitiveWordServer sensitiveWordServer = new SensitiveWordServer();

    private EntCore() {
    }

    public static EntCore getInstance() {
        return INSTANCE;
    }

    @Override
    public <T extends EntMessageNano> Single<T> sendAsSingle(final Class<T> responseClass, final EntMessageNano req) {
        final byte[] request = MessageNano.toByteArray(req);
        MLog.info(TAG, "sendAsSingle req=%s (%d bytes) expecting %s",
                req.getClass().getSimpleName(), request.length, responseClass.getSimpleName());
        return Single.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                byte[] answer;
                if (req instanceof GestureStickerBeauty.SensitiveReq) {
                    answer = sensitiveWordServer.answer(request);
                } else {
                    throw new IllegalArgumentException("no server for " + req.getClass().getName());
                }
                T resp = MessageNano.mergeFrom(responseClass.getDeclaredConstructor().newInstance(), answer);
                MLog.info(TAG, "answer %s (%d bytes)", responseClass.getSimpleName(), answer.length);
                return resp;
            }
        }).subscribeOn(Schedulers.io());
    }
}
