// Stand-in for the app's core base class.
package com.yymobile.core;

public abstract class AbstractBaseCore implements IBaseCore {
}
