package cn.velmeria.server;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The video rooms of the PPCP stand-in ({@link PpcpHub} hands it the room calls). Table rooms:
 * room_id, appointment_id, state (1 open, else closed), video_port, host_id (the user who may
 * switch the room's link), link_id (the current link: teach_links, whose rolling_text and logo_url
 * are the room's scene); a meeting room has no appointment but a room_name and a password (the MD5
 * hex of its password, as the app sends it). Table room_members, held while the server runs: room_id, user_id, client
 * (the PPCP session), user_name, user_type, seat (0 none, 1 to 9), lock, av_type (0 video, 1
 * voice: the camera's state), mic_paused, interrupted, status, ssrc. Table room_messages: msg_id,
 * room_id, msg_type (301 message, 302 question), send_dt (seconds), user_id, content {senderId,
 * name, content}.
 * <p>
 * Each call of a member answers the caller with its onSelf... callback (the result code, 0 success)
 * and tells the room's other members with their onMember... callback: joinVideoRoom (_reserveID,
 * the appointment, and _roomID: a closed room or another appointment's refuses the join),
 * exitVideoRoom, changeSeatState (_userSeat: a seat another member holds, or a locked one,
 * refuses), pauseMic (isPause), changeSelfAVType (_avType), selfInterrupted (interruptState),
 * getRoomMember, videoSubscribe (_list of {"uid", "type"} texts: answers each stream's ssrc,
 * 0 for a stream the member does not send), getRoomMessage (_msgID: the messages after it, newest
 * first), operateRoom (handed to the others as onRoomOperation) and setPccParam (kept for the
 * session). switchLink (_roomID, _linkID) is the host's console call: the room's host sets a link
 * of the room's appointment and every member gets the new scene (onRoomMsgSend, _msgType 306).
 * sendMessage (_senderID, _recverID, _msgType, _msgContent: the answer to a call, such as a
 * refusal) is kept in call_messages and pushed to the receiver's sessions (onMessageNotification).
 * getRoomListInfo answers the meeting rooms (onGetRoomListInfo, _roomList of _roomID and
 * _roomName); checkPwdInfo (_roomID, _password) checks a meeting room's password (onCheckPwdInfo,
 * {@link #WRONG_PASSWORD} when it does not match).
 */
final class PpcpRooms {

    /** The room is closed: no one may join. */
    static final int ROOM_CLOSED = 1101;
    /** Another member holds the seat, or the caller's seat is locked. */
    static final int SEAT_TAKEN = 1102;
    /** The meeting room's password does not match, or the room is no meeting room. */
    static final int WRONG_PASSWORD = 1103;

    private static final int MESSAGE_SCENE = 306;
    private static final int SEATS = 9;

    /**
     * What the hub does for the rooms: push to one session, and name the sessions of a user.
     */
    interface Sessions {
        void push(String client, String func, int result, JSONObject json) throws JSONException;

        List<String> clientsOf(int userId);
    }

    private final Store store;
    private final Sessions sessions;

    PpcpRooms(Store store, Sessions sessions) {
        this.store = store;
        this.sessions = sessions;
    }

    boolean knows(String func) {
        switch (func) {
            case "setPccParam":
            case "joinVideoRoom":
            case "exitVideoRoom":
            case "changeSeatState":
            case "pauseMic":
            case "changeSelfAVType":
            case "selfInterrupted":
            case "getRoomMember":
            case "videoSubscribe":
            case "getRoomMessage":
            case "operateRoom":
            case "switchLink":
            case "sendMessage":
            case "getRoomListInfo":
            case "checkPwdInfo":
                return true;
            default:
                return false;
        }
    }

    /**
     * One call of the session client, logged in as userId (0 when not); answers the result code.
     */
    int request(String client, int userId, String func, JSONObject params) throws JSONException {
        if (func.equals("setPccParam")) {
            store.delete("pcc_params", record -> record.optString("client").equals(client));
            store.table("pcc_params").add(new JSONObject(params.toString()).put("client", client));
            return Call.OK;
        }
        if (userId == 0) {
            return answer(client, selfCallback(func), Call.NOT_LOGGED_IN, new JSONObject());
        }
        switch (func) {
            case "joinVideoRoom":
                return join(client, userId, params);
            case "switchLink":
                return switchLink(userId, params);
            case "sendMessage":
                return sendMessage(userId, params);
            case "getRoomListInfo":
                return answer(client, "onGetRoomListInfo", Call.OK, new JSONObject().put("_roomList", meetingRooms()));
            case "checkPwdInfo": {
                JSONObject room = store.first("rooms", "room_id", params.optInt("_roomID"));
                boolean right = room != null && room.has("password")
                        && room.getString("password").equalsIgnoreCase(params.optString("_password"));
                return answer(client, "onCheckPwdInfo", right ? Call.OK : WRONG_PASSWORD, new JSONObject());
            }
            default:
                break;
        }
        JSONObject member = memberOf(client);
        if (member == null) {
            return answer(client, selfCallback(func), Call.NOT_FOUND, new JSONObject());
        }
        int roomId = member.getInt("room_id");
        switch (func) {
            case "exitVideoRoom":
                store.table("room_members").remove(member);
                tellOthers(member, "onMemberExitVideoRoom", about(member));
                return answer(client, "onSelfExitVideoRoom", Call.OK, new JSONObject().put("_roomID", roomId));
            case "changeSeatState":
                return changeSeat(client, member, params.optInt("_userSeat"));
            case "pauseMic":
                member.put("mic_paused", params.optBoolean("isPause"));
                return Call.OK;
            case "changeSelfAVType":
                member.put("av_type", params.optInt("_avType"));
                tellOthers(member, "onMemberChangeAVType", about(member));
                return answer(client, "onSelfChangeSelfAVType", Call.OK, about(member));
            case "selfInterrupted":
                member.put("interrupted", params.optInt("interruptState"));
                tellOthers(member, "onUserInterrupted", about(member).put("_state", params.optInt("interruptState")));
                return Call.OK;
            case "getRoomMember":
                return answer(client, "onSelfGetRoomMember", Call.OK, new JSONObject()
                        .put("_roomID", roomId).put("_memberList", members(roomId)));
            case "videoSubscribe":
                return answer(client, "onSelfVideoSubscribe", Call.OK, new JSONObject()
                        .put("_ssrcList", ssrcs(roomId, params.optJSONArray("_list"))));
            case "getRoomMessage":
                return answer(client, "onSelfGetRoomMessage", Call.OK, new JSONObject()
                        .put("_msgList", messages(roomId, params.optInt("_msgID"))));
            default: // operateRoom
                tellOthers(member, "onRoomOperation", about(member)
                        .put("_operation", params.optInt("_operation")).put("_reserved", params.optString("_reserved")));
                return Call.OK;
        }
    }

    private int join(String client, int userId, JSONObject params) throws JSONException {
        JSONObject room = store.first("rooms", "room_id", params.optInt("_roomID"));
        if (room == null || room.optInt("appointment_id") != params.optInt("_reserveID")) {
            return answer(client, "onSelfJoinVideoRoom", Call.NOT_FOUND, new JSONObject());
        }
        if (room.optInt("state") != 1) {
            return answer(client, "onSelfJoinVideoRoom", ROOM_CLOSED, new JSONObject());
        }
        int roomId = room.getInt("room_id");
        store.delete("room_members", record -> record.optInt("user_id") == userId || record.optString("client").equals(client));
        JSONObject user = store.first("users", "user_id", userId);
        JSONObject member = new JSONObject().put("room_id", roomId).put("user_id", userId).put("client", client)
                .put("user_name", user == null ? params.optString("_userName") : user.optString("real_name"))
                .put("user_type", params.optInt("_userType")).put("seat", 0).put("lock", 0).put("av_type", 0)
                .put("mic_paused", false).put("interrupted", 0).put("status", 0).put("ssrc", userId * 10L);
        JSONArray others = members(roomId);
        store.table("room_members").add(member);
        tellOthers(member, "onMemberJoinVideoRoom", about(member));
        JSONArray seats = new JSONArray();
        for (JSONObject held : store.find("room_members", record -> record.optInt("room_id") == roomId)) {
            seats.put(new JSONObject().put("_userID", held.optInt("user_id"))
                    .put("_seat", held.optInt("seat")).put("_lock", held.optInt("lock")));
        }
        JSONObject reserved = new JSONObject().put("_seatInfo", seats).put("_sceneInfo", scene(room));
        String pvs = "127.0.0.1";
        return answer(client, "onSelfJoinVideoRoom", Call.OK, new JSONObject().put("_roomID", roomId)
                .put("_pvsUrl", "http://" + pvs + ":" + room.optInt("video_port")).put("_pvsIP", pvs)
                .put("_videoPort", room.optInt("video_port")).put("_videoSsrc", member.getLong("ssrc"))
                .put("_userType", member.getInt("user_type")).put("_avType", 0)
                .put("_memberList", others).put("_resultReserved", reserved));
    }

    private int changeSeat(String client, JSONObject member, int seat) throws JSONException {
        int roomId = member.getInt("room_id");
        boolean taken = seat > 0 && !store.find("room_members", record -> record != member
                && record.optInt("room_id") == roomId && record.optInt("seat") == seat).isEmpty();
        if (seat < 0 || seat > SEATS || taken || member.optInt("lock") != 0) {
            return answer(client, "onSelfChangeSeatState", SEAT_TAKEN, new JSONObject());
        }
        member.put("seat", seat);
        tellOthers(member, "onMemberSeatStateChanged", about(member));
        return answer(client, "onSelfChangeSeatState", Call.OK, about(member));
    }

    private int switchLink(int userId, JSONObject params) throws JSONException {
        JSONObject room = store.first("rooms", "room_id", params.optInt("_roomID"));
        if (room == null || room.optInt("host_id") != userId) {
            return Call.NOT_FOUND;
        }
        JSONObject link = store.first("teach_links", "id", params.optInt("_linkID"));
        if (link == null || link.optInt("appointment_id") != room.optInt("appointment_id")) {
            return Call.BAD_PARAMS;
        }
        room.put("link_id", link.getInt("id"));
        JSONObject change = new JSONObject().put("_msgType", MESSAGE_SCENE).put("_msgContent", scene(room));
        for (JSONObject member : store.find("room_members", record -> record.optInt("room_id") == room.optInt("room_id"))) {
            sessions.push(member.getString("client"), "onRoomMsgSend", Call.OK, change);
        }
        return Call.OK;
    }

    private int sendMessage(int userId, JSONObject params) throws JSONException {
        if (params.optInt("_senderID") != userId) {
            return Call.BAD_PARAMS;
        }
        JSONObject message = store.insert("call_messages", "msg_id", new JSONObject()
                .put("sender_id", userId).put("recver_id", params.optInt("_recverID"))
                .put("msg_type", params.optInt("_msgType")).put("msg_content", params.optString("_msgContent")));
        JSONObject push = new JSONObject().put("_msgID", message.getLong("msg_id")).put("_senderID", userId)
                .put("_msgType", params.optInt("_msgType")).put("_msgContent", params.optString("_msgContent"));
        for (String receiver : sessions.clientsOf(params.optInt("_recverID"))) {
            sessions.push(receiver, "onMessageNotification", Call.OK, push);
        }
        return Call.OK;
    }

    /**
     * The meeting rooms, as the room list gives them.
     */
    private JSONArray meetingRooms() throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject room : store.find("rooms", record -> record.has("room_name"))) {
            list.put(new JSONObject().put("_roomID", room.getInt("room_id")).put("_roomName", room.getString("room_name")));
        }
        return list;
    }

    private JSONObject memberOf(String client) {
        return store.first("room_members", "client", client);
    }

    /**
     * The room's members as the join and member lists give them.
     */
    private JSONArray members(int roomId) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject member : store.find("room_members", record -> record.optInt("room_id") == roomId)) {
            list.put(new JSONObject().put("_userID", member.optInt("user_id"))
                    .put("_userName", member.optString("user_name")).put("_userType", member.optInt("user_type"))
                    .put("_avType", member.optInt("av_type")).put("_seat", member.optInt("seat"))
                    .put("_status", member.optInt("status")));
        }
        return list;
    }

    /**
     * A member as its callbacks name it.
     */
    private static JSONObject about(JSONObject member) throws JSONException {
        return new JSONObject().put("_roomID", member.optInt("room_id")).put("_userID", member.optInt("user_id"))
                .put("_userName", member.optString("user_name")).put("_userType", member.optInt("user_type"))
                .put("_userSeat", member.optInt("seat")).put("_avType", member.optInt("av_type"));
    }

    private JSONArray ssrcs(int roomId, JSONArray wanted) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; wanted != null && i < wanted.length(); i++) {
            JSONObject stream = new JSONObject(wanted.getString(i));
            int userId = stream.optInt("uid");
            int type = stream.optInt("type");
            JSONObject member = null;
            for (JSONObject held : store.find("room_members", record -> record.optInt("room_id") == roomId
                    && record.optInt("user_id") == userId)) {
                member = held;
            }
            long ssrc = member != null && type == 0 ? member.optLong("ssrc") : 0L;
            list.put(new JSONObject().put("_userID", userId).put("_type", type).put("_ssrc", ssrc));
        }
        return list;
    }

    private JSONArray messages(int roomId, int after) throws JSONException {
        List<JSONObject> found = store.find("room_messages", record -> record.optInt("room_id") == roomId
                && record.optInt("msg_id") > after);
        found.sort((a, b) -> Long.compare(b.optLong("send_dt"), a.optLong("send_dt")));
        JSONArray list = new JSONArray();
        for (JSONObject message : found) {
            list.put(new JSONObject().put("_msgID", message.optInt("msg_id")).put("_msgType", message.optInt("msg_type"))
                    .put("_sendDT", message.optLong("send_dt")).put("_userID", message.optInt("user_id"))
                    .put("_msgContent", message.optJSONObject("content")));
        }
        return list;
    }

    /**
     * The room's scene: its current link's logo and rolling text.
     */
    private JSONObject scene(JSONObject room) throws JSONException {
        JSONObject link = store.first("teach_links", "id", room.optInt("link_id"));
        return new JSONObject().put("logoUrl", link == null ? "" : link.optString("logo_url"))
                .put("rollingText", link == null ? "" : link.optString("rolling_text"));
    }

    private void tellOthers(JSONObject member, String func, JSONObject json) throws JSONException {
        for (JSONObject other : store.find("room_members", record -> record != member
                && record.optInt("room_id") == member.optInt("room_id"))) {
            sessions.push(other.getString("client"), func, Call.OK, json);
        }
    }

    private int answer(String client, String func, int result, JSONObject json) throws JSONException {
        if (func != null) {
            sessions.push(client, func, result, json);
        }
        return result;
    }

    /**
     * The callback that answers the caller of func, or null when none does.
     */
    private static String selfCallback(String func) {
        switch (func) {
            case "joinVideoRoom":
                return "onSelfJoinVideoRoom";
            case "exitVideoRoom":
                return "onSelfExitVideoRoom";
            case "changeSeatState":
                return "onSelfChangeSeatState";
            case "changeSelfAVType":
                return "onSelfChangeSelfAVType";
            case "getRoomMember":
                return "onSelfGetRoomMember";
            case "videoSubscribe":
                return "onSelfVideoSubscribe";
            case "getRoomMessage":
                return "onSelfGetRoomMessage";
            case "getRoomListInfo":
                return "onGetRoomListInfo";
            case "checkPwdInfo":
                return "onCheckPwdInfo";
            default:
                return null;
        }
    }
}
