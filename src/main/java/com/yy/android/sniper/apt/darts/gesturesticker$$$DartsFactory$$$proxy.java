/*
 * Builds, once per factory instance, a map from the two gesture sticker core interfaces to Darts
 * entries whose callbacks return the matching implementation. The implementations are static
 * singletons held in nested holder classes, so none is created until its callback or getter first
 * runs, and every factory instance hands out the same two objects.
 */
package com.yy.android.sniper.apt.darts;

import com.teldafen.gesturesticker.core.GestureStickerConfigCoreImpl;
import com.teldafen.gesturesticker.core.GestureStickerCoreImpl;
import com.teldafen.gesturesticker.core.IGestureStickerConfigCore;
import com.teldafen.gesturesticker.core.IGestureStickerCore;
import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于 引入暴露给外部的接口 Impl实现类的 实现类实例化工厂类
 * 被引入的类，在未曾使用前 都是不实例化的
 */
public final class gesturesticker$$$DartsFactory$$$proxy implements DartsFactory {

    private List<Darts> mDartsList;
    private Map<Class, Darts> mDartsMap;

    public gesturesticker$$$DartsFactory$$$proxy() {
        // The map is filled in the constructor, so getDartsMap returns the populated map for any
        // constructed factory.
        init();
    }

    private void init() {
        mDartsMap = new HashMap<Class, Darts>();

        Darts darts;
        // The callback defers the instance lookup; building the Darts entry does not create the
        // implementation.
        darts = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                    return getGestureStickerConfigCoreImplInstance();
            }
        });
        mDartsMap.put(
                 IGestureStickerConfigCore.class,
                darts);
        darts = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                    return getGestureStickerCoreImplInstance();
            }
        });
        mDartsMap.put(
                 IGestureStickerCore.class,
                darts);
    }

    /**
     * Returns a new, empty map on each call, unrelated to the instance map built in init.
     */
    public static Map<Class, Darts> getStaticDartsMap() {
        Map<Class, Darts> mDartsMap = new HashMap<Class, Darts>();

        return mDartsMap;
    }

    @Override
    public Map<Class, Darts> getDartsMap() {
        return mDartsMap;
    }

    public String getDartsFactoryName() {
        return "gesturesticker$$$DartsFactory$$$proxy";
    }


        public static GestureStickerConfigCoreImpl getGestureStickerConfigCoreImplInstance() {
            return GestureStickerConfigCoreImplDartsInnerInstance.instance;
        }
        /**
         * The JVM initializes this holder class on first use, from the getter above, creating the
         * single instance lazily and once per class loader; the second holder below works the same
         * way.
         */
        private static class GestureStickerConfigCoreImplDartsInnerInstance {
            private static final GestureStickerConfigCoreImpl instance = new GestureStickerConfigCoreImpl();
        }

        public static GestureStickerCoreImpl getGestureStickerCoreImplInstance() {
            return GestureStickerCoreImplDartsInnerInstance.instance;
        }
        private static class GestureStickerCoreImplDartsInnerInstance {
            private static final GestureStickerCoreImpl instance = new GestureStickerCoreImpl();
        }
    

}
