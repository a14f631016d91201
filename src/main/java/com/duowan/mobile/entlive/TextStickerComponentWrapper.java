/*
 * Plugs the text sticker component into the generic wrapper base: each creatInstance call builds a
 * fresh component with the given Bundle as its arguments, and neither config lookup carries any
 * data.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.AbstractComponentWrapper;
import com.duowan.mobile.entlive.domain.ContainerConfig;
import com.teldafen.gesturesticker.ui.TextStickerComponent;

import java.util.HashMap;

public class TextStickerComponentWrapper extends AbstractComponentWrapper<TextStickerComponent> {
    public TextStickerComponentWrapper() {
        super(400);
        // The inherited config map starts out empty rather than null.
        mConfigs = new HashMap<>();
    }

    @Override
    public final TextStickerComponent creatInstance(Bundle bundle) {
        TextStickerComponent component = new TextStickerComponent();
        component.setArguments(bundle);
        return component;
    }

    @Deprecated
    public Bundle getConfigBundle(Class<? extends ContainerConfig> configItemClass) {
        //支持的配置Container、ComponentConfig，请使用getConfigBundle(ContainerConfig componentConfig)
        return null;
    }

    public Bundle getConfigBundle(ContainerConfig componentConfig) {
        // The given config is ignored, so every call returns a new, empty Bundle.
        Bundle bundle = new Bundle();
        return bundle;
    }
}
