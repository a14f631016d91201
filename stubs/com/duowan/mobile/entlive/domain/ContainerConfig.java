// Stand-in for the app's component container configuration (a plain class).
package com.duowan.mobile.entlive.domain;

public class ContainerConfig {
}
