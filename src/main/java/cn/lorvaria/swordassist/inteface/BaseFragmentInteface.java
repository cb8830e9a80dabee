/*
 * Hooks a list fragment implements to name its data URL and build its adapter.
 */
package cn.lorvaria.swordassist.inteface;

/**
 * A list fragment that loads its rows from a URL.
 */
public interface BaseFragmentInteface {

	String setDataurl();

	void setAdapter();
}
