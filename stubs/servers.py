# Stands in for the app's servers, which cannot be had: main TCP server (15113), upload server (15130), web and SOAP server (80).
"""Usage: python3 stubs/servers.py [data.json]

The main server speaks the frame protocol of connection/FrameCodec and Packet, the upload server
takes FileUploader's chunks, and the web server serves the uploaded files, the pages the app opens
and the SOAP calls of notify/. All three share one state, loaded from the data file (default
stubs/server_data.json) and kept in memory for the life of the process. WALKIETALK_HOST is the
address they listen on and hand to the client in the server list and in links (default 127.0.0.1).
"""
import base64
import itertools
import json
import mimetypes
import os
import random
import socketserver
import struct
import sys
import threading
import time
import urllib.parse
import xml.etree.ElementTree as ET
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from xml.sax.saxutils import escape

HOST = os.environ.get("WALKIETALK_HOST", "127.0.0.1")
MAIN_PORT, UPLOAD_PORT, WEB_PORT = 15113, 15130, 80
STUBS = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(STUBS, "files")
OUTBOX = os.path.join(FILES, "outbox.txt")
CHUNK = 10240

MAGIC = bytes([0x50, 0x54, 0x3F, 0x09, 0xA2, 0x91, 0x7F])
STD_ALPHABET = b"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
APP_ALPHABET = b"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz+/"
TO_APP = bytes.maketrans(STD_ALPHABET, APP_ALPHABET)
TO_STD = bytes.maketrans(APP_ALPHABET, STD_ALPHABET)

lock = threading.RLock()  # guards all the state below; every handler runs under it
CONF, USERS, FRIENDS, GROUPS, BLOCKS = {}, {}, {}, [], {}
NOTICES, UPDATE, PAGES = [], {}, {}
live = {}  # user id -> Conn of that user's logged-in link
pending = {}  # user id -> 53/43 field lists waiting for that user
reports = {}  # user id -> (reportId, msgKey) delivery reports waiting for that user
seen = set()  # source ids of queued packets already handled (resends are only acked)
counter = itertools.count(1)


def load(path):
    with open(path, encoding="utf-8") as f:
        d = json.load(f)
    CONF.update(login_limits=d["login_limits"], file_servers=d["file_servers"])
    USERS.update((u["id"], u) for u in d["users"])
    FRIENDS.update(d["friends"])
    GROUPS.extend(d["groups"])
    BLOCKS.update(d["blocks"])
    NOTICES.extend(d["notices"])
    UPDATE.update(d["update"])
    PAGES.update(d["pages"])


# ---- shared helpers ----

def new_id():
    return "%d%04d" % (time.time() * 1000, next(counter) % 10000)


def now14():
    return time.strftime("%Y%m%d%H%M%S")


def tail9(text):
    return "".join(c for c in text if c.isdigit())[-9:]


def user_by_digits(digits):
    key = tail9(digits)
    return next((u for u in USERS.values() if key and tail9(u["id"]) == key), None)


def blocked_ids(uid):
    return [b[0] for b in BLOCKS.get(uid, [])]


def friends_of(uid):
    return [f for f in FRIENDS.get(uid, []) if f in USERS and f not in blocked_ids(uid)]


def groups_of(uid):
    return [g for g in GROUPS if uid in g["members"]]


def find_group(ref, uid):
    return next((g for g in groups_of(uid) if ref in (g["id"], g["name"])), None)


def photo_url(u):
    return "http://%s/usrphoto/%s.jpg" % (HOST, u["id"]) if u["img_regdate"] else ""


def link(path):
    return "http://" + HOST + path if path.startswith("/") else path


def file_path(directory, name):
    """Where an uploaded file lives under FILES, or None for a path outside it (or the outbox)."""
    path = os.path.normpath(os.path.join(FILES, directory.replace("\\", "/"), name))
    return path if path.startswith(FILES + os.sep) and path != OUTBOX else None


def send_out(kind, to, text):
    """Stands in for sending an SMS or an e-mail: one line in files/outbox.txt."""
    with open(OUTBOX, "a", encoding="utf-8") as f:
        f.write("%s\t%s\t%s\t%s\n" % (time.strftime("%Y-%m-%d %H:%M:%S"), kind, to, text))


def register(uid, email=""):
    u = {"id": uid, "password": "%05d" % random.randint(0, 99999), "name": uid, "status": "",
         "email": email, "img_regdate": ""}
    USERS[uid] = u
    return u


def delete_user(uid):
    for table in (USERS, FRIENDS, BLOCKS, pending, reports):
        table.pop(uid, None)
    for ids in FRIENDS.values():
        if uid in ids:
            ids.remove(uid)
    for g in GROUPS:
        if uid in g["members"]:
            g["members"].remove(uid)


# ---- frames: magic, LE int32 payload length, type, subtype, compression 0, payload ----
# payload = LE int32 count, then per field LE int32 length + bytes.
# Field encodings: A = raw ASCII, B = Base64 in the app's alphabet (digits first), no padding.

def B(text):
    return base64.b64encode(str(text).encode("utf-8")).translate(TO_APP).rstrip(b"=")


def unB(raw):
    raw = raw.translate(TO_STD)
    raw = raw[:len(raw) - (len(raw) % 4 == 1)]
    try:
        return base64.b64decode(raw + b"=" * (-len(raw) % 4)).decode("utf-8")
    except ValueError:
        return ""


def asc(raw):
    return raw.decode("utf-8", "replace")


def build_frame(msg_type, sub_type, fields):
    payload = struct.pack("<i", len(fields)) + b"".join(struct.pack("<i", len(f)) + f for f in fields)
    return MAGIC + struct.pack("<iBBB", len(payload), msg_type, sub_type, 0) + payload


def read_frame(rfile):
    head = rfile.read(14)
    if len(head) < 14:
        return None
    if head[:7] != MAGIC:
        raise ValueError("bad magic")
    length, msg_type, sub_type, _ = struct.unpack("<iBBB", head[7:])
    body = rfile.read(length)
    if len(body) < length:
        return None
    fields, pos = [], 4
    for _ in range(struct.unpack_from("<i", body)[0]):
        n = struct.unpack_from("<i", body, pos)[0]
        fields.append(body[pos + 4:pos + 4 + n])
        pos += 4 + n
    return msg_type, sub_type, fields


class Conn:
    """One client link of the main server."""

    def __init__(self, sock):
        self.sock, self.wlock = sock, threading.Lock()
        self.user, self.device, self.pinged = None, "", False

    def send(self, msg_type, sub_type, *fields):
        """str fields go out as A; bytes as given (already B or relayed unchanged)."""
        raw = [f if isinstance(f, bytes) else str(f).encode("utf-8") for f in fields]
        with self.wlock:
            self.sock.sendall(build_frame(msg_type, sub_type, raw))

    def send_list(self, sub_type, rows):
        self.send(32, sub_type, "STX")
        for row in rows:
            self.send(32, sub_type, "DATA", *row)
        self.send(32, sub_type, "ETX")


# ---- main server: type-33 requests (ASCII header newId, userId, password, deviceId, appVersion) ----

def on_request(conn, sub_type, args):
    if sub_type == 30:  # ping; the first one on a link asks the client to log in
        if not conn.pinged:
            conn.pinged = True
            conn.send(31, 20)
        conn.send(33, 35)
    # 33/50 and 33/60 only confirm our 33/36, 33/37 and 53/76: nothing to do.


# ---- main server: queued packets (B header sourceId, userId, name/password, deviceId, appVersion) ----

def txt(p, i):
    return unB(p[i]) if i < len(p) else ""


def login(conn, head, p):  # 31/21 [uid, pwd, "0", registrationId, localIp, "ANDROID"]
    uid, u = txt(p, 0), USERS.get(txt(p, 0))
    if u is None:
        return conn.send(31, 24, "User Not Found")
    if u["password"] != txt(p, 1):
        return conn.send(31, 24, "Password Faild")
    old, device = live.get(uid), unB(head[3]) if len(head) > 3 else ""
    if old is not None and old is not conn:
        old.user = None
        if old.device != device:  # logged in a second time elsewhere: the old link is told
            try:
                old.send(31, 28)
            except OSError:
                pass
    conn.user, conn.device, live[uid] = uid, device, conn
    lim = CONF["login_limits"]
    conn.send(31, 70, new_id(), uid, B(u["name"]), str(lim["short"]), str(lim["long"]),
              str(lim["default_volume"]), str(lim["max_volume"]), B(u["status"]))
    push_lists(conn, uid)


def push_lists(conn, uid):
    mine = groups_of(uid)
    # 32/24 groups: DATA [A groupId, B groupName]
    conn.send_list(24, [[g["id"], B(g["name"])] for g in mine])
    # 32/68 categories: DATA [A groupId, B groupName, A member count (non-empty), A alias = groupId]
    conn.send_list(68, [[g["id"], B(g["name"]), str(len(g["members"])), g["id"]] for g in mine])
    # 32/70 roster: one DATA per other member of each of the user's groups (attached by groupId)
    conn.send_list(70, [roster_row(g["id"], USERS[m]) for g in mine for m in g["members"]
                        if m != uid and m in USERS])
    # 32/27 favorites, last: the client empties its roster entries at the categories' STX and
    # shows its list at this ETX. DATA [A group "0", A friend id, B name, A photo key, B status]
    conn.send_list(27, [["0", f, B(USERS[f]["name"]), USERS[f]["img_regdate"], B(USERS[f]["status"])]
                        for f in friends_of(uid)])


def roster_row(gid, u):
    online = "1" if u["id"] in live else "0"
    return [gid, u["id"], B(u["name"]), u["id"], B(u["email"]), "", online, "", "", "",
            B(photo_url(u)), u["status"], u["img_regdate"], B(""), "1", online, B(""),
            B(u["status"]), u["name"]]


def own_info(conn, head, p):  # 32/25 [own id], the client's follow-up to the group list's ETX
    u = USERS[conn.user]
    conn.send(32, 22, u["id"], B(u["name"]), "", u["id"], "0", B(u["status"]), "", photo_url(u),
              "", "", "", "")


def server_list(conn, head, p):  # 32/102: DATA [A name, A host, A port]; "_" names are hidden
    conn.send_list(102, [[name, HOST, str(UPLOAD_PORT)] for name in CONF["file_servers"]])


def pending_messages(conn, head, p):  # 53/70
    for fields in pending.pop(conn.user, []):
        relay(fields)


def pending_reports(conn, head, p):  # 53/75
    for report_id, msg_key in reports.pop(conn.user, []):
        conn.send(53, 76, report_id, msg_key)


def voice_message(conn, head, p):
    """53/43 [msgKey, receiverId, senderId, fileName, time, duration, "ANDROID", B receiverName,
    B senderName, fileServerName, remoteDir]: relayed unchanged."""
    if asc(p[1]) in USERS:
        relay(p[:11])


def relay(fields):
    msg_key, receiver, sender = asc(fields[0]), asc(fields[1]), asc(fields[2])
    if sender in blocked_ids(receiver):
        return
    try:
        live[receiver].send(53, 43, *fields)
    except (KeyError, OSError):  # not connected: kept until its 53/70
        pending.setdefault(receiver, []).append(fields)
        return
    if sender in live:  # delivered: 33/37 [msgKey, msgKey, -, peer id]
        try:
            live[sender].send(33, 37, msg_key, msg_key, "", receiver)
        except OSError:
            pass


def receipt(conn, head, p):  # 53/45 [senderId, messageId, "3", ownId] -> 53/76 to the sender
    sender, report = txt(p, 0), (new_id(), txt(p, 1))
    if sender not in USERS:
        return
    try:
        live[sender].send(53, 76, *report)
    except (KeyError, OSError):
        reports.setdefault(sender, []).append(report)


def create_group(conn, head, p):  # 46/21 [B names] -> 32/24 ADD [A groupId, B name]
    for name in filter(None, (unB(x) for x in p)):
        gid = str(max([int(g["id"]) for g in GROUPS if g["id"].isdigit()] + [0]) + 1)
        GROUPS.append({"id": gid, "name": name, "members": [conn.user]})
        conn.send(32, 24, "ADD", gid, B(name))


def add_members(conn, head, p):
    """45/58 DATA [A "DATA", A number (last 9 digits), B name, A group]; ETX [B "ETX", B ""] ends
    the batch. Each DATA row is applied as it comes."""
    if len(p) < 4 or p[0] != b"DATA":
        return
    group, member = find_group(asc(p[3]), conn.user), user_by_digits(asc(p[1]))
    if group and member and member["id"] not in group["members"]:
        group["members"].append(member["id"])


def remove_member(conn, head, p):  # 45/48 [groupId, memberId] (either order)
    group, member = find_group(txt(p, 0), conn.user), txt(p, 1)
    if group is None:
        group, member = find_group(member, conn.user), txt(p, 0)
    if group and member in group["members"]:
        group["members"].remove(member)


def remove_group(conn, head, p):  # 46/27 [groupId] -> 32/24 DELETE [A groupId]
    group = find_group(txt(p, 0), conn.user)
    if group:
        GROUPS.remove(group)
        conn.send(32, 24, "DELETE", group["id"])


def to_friends(uid, sub_type, *fields):
    """Sends 32/sub_type [A id, A uid, fields...] to every online user who has uid as a friend."""
    for other, other_conn in list(live.items()):
        if uid in friends_of(other):
            try:
                other_conn.send(32, sub_type, new_id(), uid, *fields)
            except OSError:
                pass


def profile(conn, head, p):  # 32/44 [A userId, A userName, B status text, A "0"]
    u = USERS[conn.user]
    u["status"] = txt(p, 2)
    to_friends(u["id"], 44, B(u["status"]), B(u["name"]))  # the client takes status, then name


def photo_changed(conn, head, p):  # 60/84 [userId, userName] -> friends 32/43 [.., A photo key]
    u = USERS[conn.user]
    u["img_regdate"] = now14()
    to_friends(u["id"], 43, u["img_regdate"])


def unregister(conn, head, p):  # 32/57 [userId]
    delete_user(conn.user)
    live.pop(conn.user, None)
    conn.user = None


PACKETS = {
    (31, 21): login, (32, 25): own_info, (32, 102): server_list, (53, 70): pending_messages,
    (53, 75): pending_reports, (53, 43): voice_message, (53, 45): receipt, (46, 21): create_group,
    (45, 58): add_members, (45, 48): remove_member, (46, 27): remove_group, (32, 44): profile,
    (60, 84): photo_changed, (32, 57): unregister,
}  # 32/69, 49/10 (list follow-ups) and 32/103 are only acked


def on_packet(conn, msg_type, sub_type, fields):
    source_id = unB(fields[0]) if fields else ""
    conn.send(33, 36, source_id)  # ack every queued packet
    with lock:
        if source_id in seen:
            return
        seen.add(source_id)
        handler = PACKETS.get((msg_type, sub_type))
        print("%s %d/%d %s" % (conn.user or "-", msg_type, sub_type, source_id), flush=True)
        if handler and (conn.user in USERS or handler is login):
            try:
                handler(conn, fields[:5], fields[5:])
            except (IndexError, KeyError, ValueError) as e:
                print("  ignored: %r" % e, flush=True)


class MainHandler(socketserver.StreamRequestHandler):
    def handle(self):
        conn = Conn(self.request)
        try:
            while (frame := read_frame(self.rfile)) is not None:
                msg_type, sub_type, fields = frame
                if msg_type == 33:
                    on_request(conn, sub_type, [asc(f) for f in fields])
                else:
                    on_packet(conn, msg_type, sub_type, fields)
        except (OSError, ValueError, struct.error):
            pass
        finally:
            with lock:
                if conn.user and live.get(conn.user) is conn:
                    del live[conn.user]


# ---- upload server: LE int32 kind, LE int32 text length, tab-separated text, then the bytes ----

class UploadHandler(socketserver.StreamRequestHandler):
    def handle(self):
        try:
            while len(head := self.rfile.read(8)) == 8:
                kind, length = struct.unpack("<ii", head)
                text = self.rfile.read(length).decode("utf-8", "replace").split("\t")
                if kind == 7 and len(text) > 2:  # "" \t usrphoto \t name.jpg \t "" \t: delete, no reply
                    path = file_path(text[1], text[2])
                    if path and os.path.isfile(path):
                        os.remove(path)
                elif kind == 2 and len(text) >= 7:  # "" dir name "" chunkSize chunkCount index
                    self.chunk(text[1], text[2], int(text[4]), int(text[5]), int(text[6]))
                else:
                    return
        except (OSError, ValueError):
            pass

    def chunk(self, directory, name, size, count, index):
        data = self.rfile.read(size)
        path = file_path(directory, name)
        if len(data) < size or path is None or index < 1:
            raise OSError("bad chunk")
        code = 33  # next chunk
        try:
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb" if index == 1 or not os.path.exists(path) else "r+b") as f:
                f.seek((index - 1) * CHUNK)
                f.write(data)
                if index == count:
                    f.truncate()
        except OSError:
            code = 37  # resend
        self.request.sendall(struct.pack("<ii", code, index))


# ---- web server: files, pages and SOAP 1.1 ----

def html_page(title, text):
    return ('<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head>'
            '<body><h1>%s</h1><p>%s</p></body></html>' % (escape(title), escape(title), escape(text)))


def page_for(path):
    if path in PAGES:
        return html_page(PAGES[path]["title"], PAGES[path]["text"])
    notice = next((n for n in NOTICES if n["LINK"] == path), None)
    return html_page(notice["TITLE"], notice["CONTENTS"]) if notice else None


def ok(msg="", **fields):
    return dict(Result="true", Msg=msg, MsgCode="0", **fields)


def fail(msg):
    return dict(Result="false", Msg=msg, MsgCode="1")


def requestor(p):
    u = USERS.get(p.get("RequestorID", ""))
    return u if u and u["password"] == p.get("RequestorPassword") else None


def notice_out(n, contents=True):
    return {k: (link(v) if k == "LINK" else v) for k, v in n.items() if contents or k != "CONTENTS"}


def get_notify_info(p):
    today = time.strftime("%Y%m%d")
    current = [n for n in NOTICES if n["VISIBLE"] and n["START_DATE"][:8] <= today <= n["END_DATE"][:8]]
    fields = {"Item": notice_out(max(current, key=lambda n: n["UNIQ_KEY"]))} if current else {}
    return ok(**fields, And_Item=notice_out(UPDATE), hasNewNotify="true" if current else "false")


def get_notify_list(p):
    return ok(Items=[notice_out(n, False) for n in sorted(NOTICES, key=lambda n: -n["UNIQ_KEY"])])


def get_notify_item(p):
    key = p.get("UNIQ_KEY", "")
    notice = next((n for n in NOTICES if str(n["UNIQ_KEY"]) == key), None)
    return ok(Item=notice_out(notice)) if notice else fail("공지사항을 찾을 수 없습니다.")


def get_my_alarm_list(p):
    u = requestor(p)
    if u is None:
        return fail("사용자 인증에 실패하였습니다.")
    return ok(Items="\n".join("%s\t%s" % (i, n) for i, n in BLOCKS.get(u["id"], [])))


def set_my_alarm_item(p):  # ITEMCODE "id\tname": block that user
    u = requestor(p)
    block_id, _, name = p.get("ITEMCODE", "").partition("\t")
    if u is None or not block_id:
        return fail("차단할 사용자를 확인하여 주십시오.")
    if block_id not in blocked_ids(u["id"]):
        BLOCKS.setdefault(u["id"], []).append([block_id, name])
    return ok("차단 하였습니다.")


def delete_alarm_item(p):  # BLOCK_ID, BLOCK_NAME: unblock, answer with that user's details
    u = requestor(p)
    if u is None:
        return fail("사용자 인증에 실패하였습니다.")
    block_id = p.get("BLOCK_ID", "")
    BLOCKS[u["id"]] = [b for b in BLOCKS.get(u["id"], []) if b[0] != block_id]
    other = USERS.get(block_id, {"name": p.get("BLOCK_NAME", ""), "img_regdate": "", "status": ""})
    return ok("차단을 해제 하였습니다.", userid=block_id, username=other["name"],
              img_regdate=other["img_regdate"], subname=other["status"])


def request_sms_auth(p):  # phone number (RequestorID, else localeCode): register or re-send
    phone = "".join(c for c in p.get("RequestorID") or p.get("localeCode", "") if c.isdigit())
    if len(phone) < 10:
        return fail("휴대폰 번호를 정확히 입력하여 주십시오.")
    u = USERS.get(phone) or register(phone)
    send_out("SMS", phone, "[com.welrozo.walkietalk] 비밀번호: %s" % u["password"])
    return ok("비밀번호를 문자로 보냈습니다.")


def request_email_auth(p):  # RequestorID = phone number, email: register or re-send by e-mail
    uid, email = "".join(c for c in p.get("RequestorID", "") if c.isdigit()), p.get("email", "").strip()
    if not email:
        return fail("이메일 주소를 입력하여 주십시오.")
    if len(uid) < 10:
        return fail("휴대폰 번호를 정확히 입력하여 주십시오.")
    u = USERS.get(uid) or register(uid, email)
    if u["email"] and u["email"] != email:
        return fail("등록된 이메일 주소와 다릅니다.")
    u["email"] = email
    send_out("EMAIL", email, "[com.welrozo.walkietalk] %s 의 비밀번호: %s" % (uid, u["password"]))
    return ok("비밀번호를 이메일로 보냈습니다.")


def reg_user_check(p):
    u = USERS.get(p.get("RequestorID", ""))
    if u is None:
        return fail("등록되지 않은 사용자입니다.")
    if u["password"] != p.get("RequestorPassword"):
        return fail("비밀번호가 일치하지 않습니다.")
    return ok()


def set_my_member_data(p):
    """ITEMCODE = "digits\tname" lines of the phone book: numbers of users become friends. Answers
    the groups of the caller and the members: GROUPID "0" rows for friends, then each group's."""
    u = requestor(p)
    if u is None:
        return fail("사용자 인증에 실패하였습니다.")
    uid, friends = u["id"], FRIENDS.setdefault(u["id"], [])
    for line in p.get("ITEMCODE", "").split("\n"):
        other = user_by_digits(line.split("\t")[0])
        if other and other["id"] != uid and other["id"] not in friends:
            friends.append(other["id"])
    mine = groups_of(uid)
    rows = [("0", f) for f in friends_of(uid)] + [(g["id"], m) for g in mine for m in g["members"]
                                                 if m != uid and m in USERS]
    return ok(GroupListItems=[{"GROUPID": g["id"], "GROUPNAME": g["name"]} for g in mine],
              GroupMemberItems=[{"GROUPID": gid, "MEMBERID": m, "USERNAME": USERS[m]["name"],
                                 "IMG_REGDATE": USERS[m]["img_regdate"], "SUB_NAME": USERS[m]["status"]}
                                for gid, m in rows])


SOAP = {
    "/webservice/1472_Notify.asmx": {
        "GetNotifyInfo": get_notify_info, "GetNotifyList": get_notify_list, "GetNotifyItem": get_notify_item,
        "GetMyAlarmList": get_my_alarm_list, "SetMyAlamItem": set_my_alarm_item, "DelteAlarmItem": delete_alarm_item},
    "/webservice/1472_Sms_Auth.asmx": {
        "RequestSMSAuth": request_sms_auth, "RegUserCheck": reg_user_check, "RequestEmailAuth": request_email_auth},
    "/webservice/1472_UserContactData.asmx": {"SetMyMemberData2": set_my_member_data},
}
ENVELOPE = ('<?xml version="1.0" encoding="utf-8"?><soap:Envelope xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/"'
            ' xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:xsd="http://www.w3.org/2001/XMLSchema">'
            '<soap:Body>%s</soap:Body></soap:Envelope>')


def to_xml(name, value):
    """dict -> child elements, list -> one child per item named without the final "s", else text."""
    if isinstance(value, dict):
        inner = "".join(to_xml(k, v) for k, v in value.items())
    elif isinstance(value, list):
        inner = "".join(to_xml(name[:-1], v) for v in value)
    else:
        inner = escape(str(value))
    return "<%s>%s</%s>" % (name, inner, name)


def soap_call(path, body):
    local = lambda tag: tag.rsplit("}", 1)[-1]
    try:
        envelope = ET.fromstring(body)
        call = next(iter(next(e for e in envelope if local(e.tag) == "Body")))
        method = local(call.tag)
        handler = SOAP[path][method]
    except (ET.ParseError, StopIteration, KeyError):
        fault = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>unknown request</faultstring></soap:Fault>"
        return 500, ENVELOPE % fault
    params = next((e for e in call if local(e.tag) == "Params"), [])
    with lock:
        result = handler({local(e.tag): e.text or "" for e in params})
    inner = to_xml(method + "Result", result)
    return 200, ENVELOPE % ('<%sResponse xmlns="http://tempuri.org/">%s</%sResponse>' % (method, inner, method))


class WebHandler(BaseHTTPRequestHandler):
    def reply(self, status, content_type, body):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        path = urllib.parse.unquote(urllib.parse.urlsplit(self.path).path)
        with lock:
            page = page_for(path)
        if page is not None:
            return self.reply(200, "text/html; charset=utf-8", page.encode("utf-8"))
        file = file_path("", path.lstrip("/"))
        if file is None or not os.path.isfile(file):
            return self.reply(404, "text/plain", b"not found")
        with open(file, "rb") as f:
            self.reply(200, mimetypes.guess_type(file)[0] or "application/octet-stream", f.read())

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        status, text = soap_call(urllib.parse.urlsplit(self.path).path, body)
        self.reply(status, "text/xml; charset=utf-8", text.encode("utf-8"))


class TCPServer(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


def main():
    load(sys.argv[1] if len(sys.argv) > 1 else os.path.join(STUBS, "server_data.json"))
    os.makedirs(FILES, exist_ok=True)
    servers = [TCPServer((HOST, MAIN_PORT), MainHandler), TCPServer((HOST, UPLOAD_PORT), UploadHandler),
               ThreadingHTTPServer((HOST, WEB_PORT), WebHandler)]
    threads = [threading.Thread(target=s.serve_forever, daemon=True) for s in servers]
    for t in threads:
        t.start()
    print("servers up: main %d, upload %d, web %d; host %s" % (MAIN_PORT, UPLOAD_PORT, WEB_PORT, HOST), flush=True)
    try:
        for t in threads:
            t.join()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
