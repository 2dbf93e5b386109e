/*
 * Player lifecycle events that can be reported, from creating a role to exiting the game.
 */
package com.dh.ulibrary.constants;

/**
 * 基础数据接口上报类型
 */
public enum RoleType {
    CREATE_ROLE,
    ENTER_GAME,
    LEVEL_UP,
    LOGOUT_GAME,
    EXIT_GAME
}
