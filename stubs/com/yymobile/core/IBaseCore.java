// Stand-in for the app's core marker interface: every core interface extends it.
package com.yymobile.core;

public interface IBaseCore {
}
