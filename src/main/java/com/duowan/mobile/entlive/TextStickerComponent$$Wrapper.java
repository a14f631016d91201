/*
 * Wrapper that lets the component factory create text sticker components: it hands the given
 * Bundle to each new instance, starts with an empty configuration map, and returns null or an
 * empty Bundle for config requests.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.AbstractComponentWrapper;
import com.duowan.mobile.entlive.domain.ContainerConfig;
import com.teldafen.gesturesticker.ui.TextStickerComponent;

import java.util.HashMap;

/**
* PROJECT:android
*
* PACKAGE:com.duowan.mobile.entlive
*
* 注意，这个代码是为了组件化衍生出来的自动化代码，请勿直接进行任何修改，包括但不限于注释
**/
public class TextStickerComponent$$Wrapper extends AbstractComponentWrapper<TextStickerComponent>{

	public TextStickerComponent$$Wrapper() {
		super(400);
		mConfigs = new HashMap<>();
	}

	@Override
	public final TextStickerComponent creatInstance(Bundle bundle) {
		// A fresh component is built on every call; nothing is cached here.
		TextStickerComponent component = new TextStickerComponent();
		component.setArguments(bundle);
		return component;
	}

	@Deprecated
	public Bundle getConfigBundle(Class<? extends ContainerConfig> clz) {
		return null;
	}

	/**
	 * The config argument is not read; every call returns a new, empty Bundle.
	 */
	public Bundle getConfigBundle(ContainerConfig config) {
		Bundle configBundle = new Bundle();
		
		return configBundle;
	}
	}
