package cn.mivotra.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.mivotra.AppTest;

import org.junit.Test;

/** Utils.isMobile: 11 digits starting with 1. */
public class UtilsTest extends AppTest {

	@Test
	public void isMobile() {
		assertTrue(Utils.isMobile("13800000001"));
		assertTrue(Utils.isMobile("19912345678"));
		assertFalse(Utils.isMobile("1380000000"));
		assertFalse(Utils.isMobile("138000000012"));
		assertFalse(Utils.isMobile("23800000001"));
		assertFalse(Utils.isMobile("1380000000a"));
		assertFalse(Utils.isMobile(" 13800000001"));
		assertFalse(Utils.isMobile(""));
		assertFalse(Utils.isMobile(null));
	}
}
