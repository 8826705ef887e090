/*
 * Gives each role a lookup value and a separate level; for example, superAdmin is value 1 but
 * level 10.
 */
package com.garralin.sso.client.enums;

public enum RoleLevelEnum {
	superAdmin(1, 10), tenantAdmin(11, 11), bizAdmin(2, 20), commonUser(3, 30), guest(4, 40), None(99, 99);
	private final Integer value;
	private final Integer level;

	private RoleLevelEnum(int value, int level) {
		this.level = level;
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	public int getLevel() {
		return this.level;
	}

	/**
	 * Scans values() in order and returns the first role with a matching value. An unknown value
	 * such as 5 yields None rather than null.
	 */
	public static RoleLevelEnum getEnumByValue(int value) {
		for (RoleLevelEnum item : values()) {
			if (item.value == value) {
				return item;
			}
		}
		return None;
	}
}
