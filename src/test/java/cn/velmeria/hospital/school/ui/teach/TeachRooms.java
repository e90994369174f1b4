/*
 * Reads two facts the teaching room's tests wait on: the user's row in StandInServer's
 * room_members table, looked up by user id, and the private mIsIdle flag of a TeachRoomActivity,
 * read by reflection. joined needs both, so a user counts as joined only once the record exists
 * and the screen reports it idle.
 */
package cn.velmeria.hospital.school.ui.teach;

import cn.velmeria.server.StandInServer;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * What the teaching room's tests read: a user's record in the stand-in's rooms, and whether the
 * screen waits for a room answer.
 */
public final class TeachRooms {

    private TeachRooms() {
    }

    /**
     * The user's record in the rooms of the stand-in, or null when not in a room.
     */
    public static JSONObject member(int userId) {
        return StandInServer.store().first("room_members", "user_id", userId);
    }

    /**
     * Whether the user is in a room and the screen has no room request waiting for its answer.
     */
    public static boolean joined(TeachRoomActivity room, int userId) {
        return member(userId) != null && isIdle(room);
    }

    /**
     * Whether the screen has no room request waiting for its answer.
     */
    public static boolean isIdle(TeachRoomActivity room) {
        try {
            // The field is private, so it is reached by reflection; renaming mIsIdle in
            // TeachRoomActivity makes every call end in an IllegalStateException.
            Field idle = TeachRoomActivity.class.getDeclaredField("mIsIdle");
            idle.setAccessible(true);
            return idle.getBoolean(room);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
