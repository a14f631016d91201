/*
 * Registers the gesture sticker module's two components, text and image stickers, each mapped to
 * the wrapper class that builds it, in the map inherited from ComponentsFactory.
 */
package com.duowan.mobile.entlive;

import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentsFactory;
import com.teldafen.gesturesticker.ui.ImgStickerComponent;
import com.teldafen.gesturesticker.ui.TextStickerComponent;

/**
* PROJECT:android
*
* PACKAGE:com.duowan.mobile.entlive
*
* 组件工厂，用于进行组件的原始实例化和解耦以及组装
*
**/
public final class ComponentsFactoryIpml_gesturesticker extends ComponentsFactory {

    @Override
    public final void initClzMap() {
        // Keys are component classes and values their wrapper classes; a second put with the same
        // key would replace the first entry.
        mComponentWrappers.put(TextStickerComponent.class,
                TextStickerComponent$$Wrapper.class);
        mComponentWrappers.put(ImgStickerComponent.class,
                ImgStickerComponent$$Wrapper.class);
    }
}
