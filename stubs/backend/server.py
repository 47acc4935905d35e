#!/usr/bin/env python3
"""Stand-in for the app's backend: a small HTTP server on 127.0.0.1.

It keeps its state in memory, seeded from data.json beside it (hosts who are live, topics, banners,
the boot image, the version), and answers every call from that state and from what the app sends.
Answers are {"code": 200, "message": ..., "data": ...}; lists add countNum and npi (next page, -1 at
the end). Any other code carries the reason in message.

    python3 stubs/backend/server.py [--port N]      (default 8866; 0 takes a free port)

It prints "listening on PORT" once it is up. /stub/* are for tests only: the SMS outbox, a command posted to the IM
big group, and marking a user's recharge as paid (billing answers unpaid until a test says otherwise).
"""
import argparse
import base64
import json
import os
import random
import re
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, urlparse

ROUTES = {}
WEB = os.path.join(os.path.dirname(os.path.abspath(__file__)), "web")


def route(*paths):
    def register(handler):
        for path in paths:
            ROUTES[path] = handler
        return handler
    return register


class Refused(Exception):
    def __init__(self, message, code=400):
        super().__init__(message)
        self.code = code


class State:
    def __init__(self, data):
        self.data = data
        self.lock = threading.Lock()
        self.users = {}
        self.tokens = {}
        self.sms = {}
        self.follows = {}
        self.blacklists = {}
        self.matches = {}
        self.shares = []
        self.unions = {}
        self.topics = [dict(t) for t in data["topics"]]
        for seed in data["users"]:
            self.add_user(dict(seed))
        now = int(time.time())
        self.lucky_stars = [dict(s, hold_time=now + s.pop("hold_seconds")) for s in (dict(x) for x in data["lucky_stars"])]

    def add_user(self, fields):
        uid = str(fields.get("uid") or max([int(u) for u in self.users] + [10000]) + 1)
        user = {"uid": uid, "nickname": "用户" + uid, "avatar": "", "password": "", "cellphone": "", "coin": 0,
                "level": "1", "vip_level": "0", "newStar": 0, "ismanager": False, "isagent": False, "utype": "0",
                "havesendgrab": "0", "auth": None, "wechat": "", "safenum": "", "room": None, "managers": [],
                "recharged": False, "sign": {"date": "", "num": 0}, "created": time.strftime("%Y-%m-%d")}
        user.update(fields, uid=uid)
        user["avRoomId"] = user.get("avRoomId") or "room" + uid
        self.users[uid] = user
        return user

    def login(self, user):
        token = "%032x" % random.getrandbits(128)
        self.tokens[token] = user["uid"]
        sig = "%032x" % random.getrandbits(128)
        user.setdefault("sigs", []).append(sig)
        return {"uid": user["uid"], "sig": sig, "token": token,
                "ismanager": user["ismanager"], "isagent": user["isagent"], "utype": user["utype"],
                "havesendgrab": user["havesendgrab"]}

    def user(self, uid):
        if uid not in self.users:
            raise Refused("用户不存在")
        return self.users[uid]

    def signed_in(self, p):
        """The user of p's uid, whose token p must carry."""
        user = self.user(p.get("uid", ""))
        if self.tokens.get(p.get("token")) != user["uid"]:
            raise Refused("登录已过期，请重新登录", 401)
        return user

    def check_sms(self, cellphone, code):
        if not code or self.sms.get(cellphone) != code:
            raise Refused("验证码错误")
        del self.sms[cellphone]

    def live_rooms(self, viewer):
        """Every live room as the viewer sees it, hottest first."""
        followed = self.follows.get(viewer, set())
        rooms = []
        for user in self.users.values():
            room = user["room"]
            if room:
                rooms.append(dict(room, host={"uid": user["uid"], "username": user["nickname"]}, lbs=room.get("lbs", {}),
                                  avRoomId=user["avRoomId"], isFollow=user["uid"] in followed,
                                  room_password="1" if room.get("room_password") else ""))
        return sorted(rooms, key=lambda r: -int(r.get("watchCount", "0")))


def ok(data=None, message="ok", **extra):
    return dict({"code": 200, "message": message, "data": {} if data is None else data}, **extra)


def page(items, p, limit="20"):
    size = max(int(p.get("limit") or limit), 1)
    number = max(int(p.get("cpi") or 1), 1)
    chunk = items[(number - 1) * size:number * size]
    return ok(chunk, countNum=len(items), npi=number + 1 if number * size < len(items) else -1)


def user_info(user):
    return {"uid": int(user["uid"]), "avatar": user["avatar"], "nickname": user["nickname"],
            "vip_level": user["vip_level"], "level": user["level"], "coin": str(user["coin"])}


def check_cellphone(cellphone):
    if not re.fullmatch(r"1\d{10}", cellphone or ""):
        raise Refused("手机号格式不正确")


# ---- start-up and sign-in ----

@route("/config/hostConfig")
def host_config(s, p, base):
    return ok(dict(s.data["hostConfig"], qxapi=base, qxstatic=base, qxweb=base, qxwebnew=base,
                   gurl=base + s.data["hostConfig"]["gurl"]))


@route("/q100/bootimg")
def boot_image(s, p, base):
    return ok({k: base + v if v.startswith("/") else v for k, v in s.data["bootimg"].items()})


@route("/q100/version")
def version(s, p, base):
    found = s.data["versions"].get(p.get("platform", ""))
    if not found:
        raise Refused("没有该平台的版本")
    return ok(found)


@route("/user/sendSms", "/user/bindPhoneCode")
def send_sms(s, p, base):
    check_cellphone(p.get("cellphone"))
    code = "%06d" % random.randrange(10 ** 6)
    s.sms[p["cellphone"]] = code
    return ok(message="验证码已发送")


@route("/user/register")
def register(s, p, base):
    check_cellphone(p.get("cellphone"))
    if len(p.get("password", "")) < 6:
        raise Refused("密码至少6位")
    if any(u["cellphone"] == p["cellphone"] for u in s.users.values()):
        raise Refused("该手机号已注册")
    s.check_sms(p["cellphone"], p.get("code"))
    return ok(s.login(s.add_user({"cellphone": p["cellphone"], "password": p["password"]})))


@route("/user/login")
def login(s, p, base):
    account = p.get("account", "")
    for user in s.users.values():
        if account in (user["cellphone"], user["uid"]) and user["password"] and user["password"] == p.get("password"):
            return ok(s.login(user))
    raise Refused("账号或密码错误")


@route("/user/lostpasswd")
def lost_password(s, p, base):
    user = next((u for u in s.users.values() if u["cellphone"] == p.get("cellphone")), None)
    if user is None:
        raise Refused("该手机号未注册")
    if len(p.get("password", "")) < 6:
        raise Refused("密码至少6位")
    s.check_sms(p["cellphone"], p.get("code"))
    user["password"] = p["password"]
    return ok(message="密码已重置")


@route("/user/autoLogin")
def auto_login(s, p, base):
    return ok(s.login(s.user(p.get("uid", ""))))


def third_party_user(s, p):
    return next((u for u in s.users.values() if p.get("token") and u["wechat"] == p.get("token")), None)


@route("/user/showLoginType")
def show_login_type(s, p, base):
    return ok({"needTip": "0" if third_party_user(s, p) else "1"})


@route("/user/thirdPartyLogin")
def third_party_login(s, p, base):
    if not p.get("token"):
        raise Refused("授权失败")
    user = third_party_user(s, p) or s.add_user(
        {"wechat": p["token"], "nickname": p.get("nickname") or "", "avatar": p.get("headimgurl", "")})
    return ok(s.login(user))


@route("/user/bindWeChat")
def bind_wechat(s, p, base):
    user = s.user(p.get("uid", ""))
    owner = third_party_user(s, p)
    if not p.get("token"):
        raise Refused("授权失败")
    if owner and owner is not user:
        raise Refused("该微信已绑定其他账号")
    user["wechat"] = p["token"]
    return ok(message="绑定成功")


@route("/user/bindPhone")
def bind_phone(s, p, base):
    user = s.signed_in(p)
    check_cellphone(p.get("cellphone"))
    if any(u["cellphone"] == p["cellphone"] and u is not user for u in s.users.values()):
        raise Refused("该手机号已绑定其他账号")
    s.check_sms(p["cellphone"], p.get("code"))
    user["cellphone"] = p["cellphone"]
    return ok({"cellphone": user["cellphone"]}, message="绑定成功")


@route("/user/unbindPhone")
def unbind_phone(s, p, base):
    user = s.signed_in(p)
    if not user["cellphone"] or user["cellphone"] != p.get("cellphone"):
        raise Refused("该手机号未绑定")
    s.check_sms(p["cellphone"], p.get("code"))
    user["cellphone"] = ""
    return ok({"cellphone": ""}, message="解绑成功")


# ---- the user ----

@route("/user/info")
def info(s, p, base):
    user = s.signed_in(p) if "token" in p else s.user(p.get("uid", ""))
    return ok(user_info(user))


@route("/user/inviteCode")
def invite_code(s, p, base):
    return ok({"code": "%X" % (int(s.user(p.get("uid", ""))["uid"]) * 7919)})


@route("/q100/signLog")
def sign_log(s, p, base):
    return ok(dict(s.signed_in(p)["sign"], coin_list=s.data["sign_coins"]))


@route("/q100/announce")
def announce(s, p, base):
    s.signed_in(p)
    return page(s.data["announce"], p)


@route("/q104/anchorNewStar")
def anchor_new_star(s, p, base):
    return ok({"newStar": s.signed_in(p)["newStar"]})


@route("/q100/nobState")
def noble_state(s, p, base):
    return ok({"vip_level": s.signed_in(p)["vip_level"]})


@route("/live/avRoom")
def av_room(s, p, base):
    return ok({"avRoomId": s.signed_in(p)["avRoomId"]})


@route("/q100/switch")
def switch(s, p, base):
    if p.get("token") not in s.tokens:
        raise Refused("登录已过期，请重新登录", 401)
    return ok({"switchde": bool(s.data["switches"].get(p.get("key", "")))})


@route("/pay/firstRechargeState")
def first_recharge_state(s, p, base):
    return ok({"is_recharge": s.signed_in(p)["recharged"]})


@route("/safe/needSafetyAccount")
def need_safety_account(s, p, base):
    return ok({"need_safety_account": not s.user(p.get("uid", ""))["safenum"]})


@route("/safe/isShowInputNum")
def show_input_num(s, p, base):
    user = s.user(p.get("uid", ""))
    return ok({"needCheck": bool(user["safenum"]) and not user.get("safe_checked")})


# ---- real-name check ----

@route("/live/userCardRecognition")
def card_recognition(s, p, base):
    user = s.user(p.get("uid", ""))
    if not p.get("name", "").strip():
        raise Refused("请输入真实姓名")
    if not re.fullmatch(r"\d{17}[\dXx]", p.get("cardId", "")):
        raise Refused("请输入正确的身份证号")
    reward = s.data["auth_reward"] if user["auth"] is None else 0
    user["auth"] = {"name": p["name"].strip(), "cardId": p["cardId"]}
    user["coin"] += reward
    return ok({"send_coin": str(reward)}, message="认证成功")


@route("/live/userAuthInfo")
def auth_info(s, p, base):
    user = s.user(p.get("uid", ""))
    done = user["auth"] is not None
    return ok({"uid": user["uid"], "is_auth": "1" if done else "0", "is_new": "0" if done else "1",
               "send_coin": str(s.data["auth_reward"])})


@route("/live/authInfo")
def real_name(s, p, base):
    auth = s.signed_in(p)["auth"]
    return ok({"authName": "已认证" if auth else ""})


# ---- live lists ----

def banner_list(s, base):
    """The banners, their pages' addresses made absolute on this server."""
    return [dict(b, href=base + b["href"] if b["href"].startswith("/") else b["href"]) for b in s.data["banners"]]


@route("/q100/lunbo", "/q100/homeBanner")
def banners(s, p, base):
    return ok(banner_list(s, base), countNum=len(s.data["banners"]), npi=-1)


@route("/live/livelist")
def live_list(s, p, base):
    viewer = s.signed_in(p)["uid"]
    rooms = s.live_rooms(viewer)
    if p.get("iscryptshow") == "0":
        rooms = [r for r in rooms if not r.get("room_password")]
    posi = p.get("posi")
    if posi == "gz":
        rooms = [r for r in rooms if r["isFollow"]]
    elif posi == "gxx":
        rooms = [r for r in rooms if not r["isFollow"] and r["host"]["uid"] != viewer]
    elif posi in s.data["list_kinds"]:
        rooms = [r for r in rooms if r.get("kind") == s.data["list_kinds"][posi]]
    elif posi != "rm":
        raise Refused("未知的列表")
    return page(rooms, p)


@route("/live/getRmlistWithoutGz")
def hot_without_follows(s, p, base):
    rooms = [r for r in s.live_rooms(s.user(p.get("uid", ""))["uid"]) if not r["isFollow"]]
    return ok(rooms, countNum=len(rooms), npi=-1)


@route("/live/nearby")
def nearby(s, p, base):
    viewer = s.signed_in(p)["uid"]
    here = (float(p.get("longitude") or 0), float(p.get("latitude") or 0))
    rooms = [r for r in s.live_rooms(viewer) if "position" in r]
    rooms.sort(key=lambda r: (r["position"][0] - here[0]) ** 2 + (r["position"][1] - here[1]) ** 2)
    return ok(rooms, countNum=len(rooms), npi=-1)


@route("/live/hotRank")
def hot_rank(s, p, base):
    rooms = s.live_rooms(s.signed_in(p)["uid"])
    ids = [r["avRoomId"] for r in rooms]
    if p.get("roomId") not in ids:
        raise Refused("该主播未开播")
    return ok({"rank": ids.index(p["roomId"]) + 1, "total": len(ids)})


@route("/live/isLiving")
def is_living(s, p, base):
    user = s.user(p.get("uid", ""))
    return ok({"isLive": user["room"] is not None, "avRoomId": user["avRoomId"]})


@route("/live/uinfo")
def room_user_card(s, p, base):
    member, host = s.user(p.get("muid", "")), s.user(p.get("auid", ""))
    kind = "2" if member is host else "1" if member["uid"] in host["managers"] else "0"
    return ok({"showId": member["uid"], "nickname": member["nickname"], "type": kind})


@route("/q100/follow")
def follow(s, p, base):
    user = s.signed_in(p)
    followed = p.get("followuid", "")  # a host's uid, or the AV room id of a live host
    target = s.users.get(followed) or next((u for u in s.users.values() if u["avRoomId"] == followed), None) or s.user(followed)
    if target is user:
        raise Refused("不能关注自己")
    follows = s.follows.setdefault(user["uid"], set())
    if p.get("type") == "follow":
        follows.add(target["uid"])
    else:
        follows.discard(target["uid"])
    return ok({"followuid": target["uid"]}, type=p.get("type"))


@route("/live/groupmanage")
def group_manage(s, p, base):
    host = s.user(p.get("uid", ""))
    members = s.blacklists.setdefault((host["uid"], p.get("command", "")), [])
    kind, target = p.get("type"), p.get("dellUid", "")
    if kind in ("add", "del"):
        if p.get("adminUid") != host["uid"] and p.get("adminUid") not in host["managers"]:
            raise Refused("没有管理权限")
        s.user(target)
        if kind == "add" and target not in members:
            members.append(target)
        if kind == "del" and target in members:
            members.remove(target)
    found = [m for m in members if kind != "search" or m == target]
    return ok([dict(user_info(s.users[m]), uid=m, sex=s.users[m].get("sex", "0")) for m in found],
              countNum=len(found), npi=-1)


def matches_left(s, p, use):
    user = s.user(p.get("uid", ""))
    today = time.strftime("%Y-%m-%d")
    day, used = s.matches.get(user["uid"], (today, 0))
    used = used if day == today else 0
    if use:
        if used >= s.data["match_quota"]:
            raise Refused("今日匹配次数已用完")
        used += 1
        s.matches[user["uid"]] = (today, used)
    return ok({"leftNum": s.data["match_quota"] - used})


@route("/q104/matchAnchorOfPeach")
def match(s, p, base):
    return matches_left(s, p, True)


@route("/q104/todayRemainTimesOfPeach")
def matches_today(s, p, base):
    return matches_left(s, p, False)


@route("/q104/findOfTopic")
def find_of_topic(s, p, base):
    return ok({"rmList": s.live_rooms("")[:4], "topicList": s.topics})


@route("/q104/joinTopicRoom")
def join_topic_room(s, p, base):
    index = int(p.get("index", "-1"))
    if not 0 <= index < len(s.topics):
        raise Refused("话题不存在")
    rooms = s.live_rooms("")
    rooms = [r for r in rooms if r.get("topic") == index] or rooms
    if not rooms:
        raise Refused("暂无直播")
    topic = s.topics[index]
    topic["joined_num"] = str(int(topic["joined_num"]) + 1)
    return ok({"roomInfo": rooms[0]})


@route("/live/luckyStarList")
def lucky_stars(s, p, base):
    viewer = s.user(p.get("uid", ""))["uid"]
    now = int(time.time())
    host = room_host(s, p.get("auid", ""))
    stars = [star_model(s, x, viewer) for x in s.lucky_stars if x["auid"] == host["uid"] and x["hold_time"] >= now]
    return ok(stars, countNum=len(stars), npi=-1)


def star_model(s, x, viewer):
    return {"giftResult": {"lucky_star": {"hold_time": x["hold_time"], "lucky_star_id": x["id"],
                                          "count_limit": x["count_limit"]}},
            "grabItem": x["grabItem"], "type": x["type"], "isLiver": viewer == x["auid"],
            "senderName": s.users[x["senderId"]]["nickname"], "senderId": x["senderId"]}


# ---- sharing and unions ----

@route("/q100/shareStatistics")
def share_statistics(s, p, base):
    sharer = s.user(p.get("sharer", ""))
    if not p.get("share_type"):
        raise Refused("分享类型不能为空")
    s.shares.append({k: p.get(k, "") for k in ("uid", "sharer", "share_type", "auid_red_id")})
    return ok({"count": sum(1 for x in s.shares if x["sharer"] == sharer["uid"])})


@route("/q100/userShare")
def user_share(s, p, base):
    user = s.signed_in(p)
    code = invite_code(s, p, base)["data"]["code"]
    return ok(dict(s.data["share"], url="%s/share?code=%s" % (base, code), uid=user["uid"]))


@route("/union/inviteAnchor")
def invite_anchor(s, p, base):
    user = s.signed_in(p)
    if not user["isagent"]:
        raise Refused("只有公会长可以邀请主播")
    return ok({"code": invite_code(s, p, base)["data"]["code"]})


@route("/union/join")
def join_union(s, p, base):
    user = s.signed_in(p)
    agent = next((u for u in s.users.values() if u["isagent"]
                  and "%X" % (int(u["uid"]) * 7919) == p.get("code", "").upper()), None)
    if agent is None:
        raise Refused("邀请码无效")
    s.unions[user["uid"]] = agent["uid"]
    return ok({"family": agent["nickname"]})


@route("/union/liveList")
def union_lives(s, p, base):
    user = s.signed_in(p)
    return ok({"list": [r for r in s.live_rooms(user["uid"]) if s.unions.get(r["host"]["uid"]) == user["uid"]]})


# ---- ending a live ----

def live_record(s, host):
    """The record of the host's current live (when it began, coins and points it earned), kept per room
    for other calls to fill; seeded from live_records."""
    if not hasattr(s, "live_records"):
        now = int(time.time())
        s.live_records, s.live_days = {}, {}
        for uid, seed in s.data["live_records"].items():
            s.live_records[s.users[uid]["avRoomId"]] = {"started": now - seed["seconds"], "gain": seed["gain"],
                                                        "points": seed["points"]}
            s.live_days[uid] = dict(seed["earlier_today"], date=time.strftime("%Y-%m-%d"))
    return s.live_records.setdefault(host["avRoomId"], {"started": int(time.time()), "gain": 0, "points": 0})


@route("/live/endLive")
def end_live(s, p, base):
    """Ends the host's live: its summary, with this live added to the day's totals."""
    host = s.signed_in(p)
    if not host["room"]:
        raise Refused("当前没有直播")
    record = live_record(s, host)
    room = [r for r in s.live_rooms("") if r["host"]["uid"] == host["uid"]][0]
    seconds = int(time.time()) - record["started"]
    today = time.strftime("%Y-%m-%d")
    day = s.live_days.get(host["uid"])
    if not day or day["date"] != today:
        day = s.live_days[host["uid"]] = {"date": today, "seconds": 0, "gain": 0, "points": 0}
    day["seconds"] += seconds
    day["gain"] += record["gain"]
    day["points"] += record["points"]
    del s.live_records[host["avRoomId"]]
    host["last_room"], host["room"] = host["room"], None
    return ok({"record": room, "currentLiveTime": seconds, "currentLiveGain": str(record["gain"]),
               "todayTimeSpan": day["seconds"], "todayGain": str(day["gain"]), "today_points": str(day["points"])})


@route("/q100/qrCode")
def qr_code(s, p, base):
    """The share QR code: the address it encodes (the user's invitation) and its image's address."""
    s.signed_in(p)
    url = "%s/share?code=%s" % (base, invite_code(s, p, base)["data"]["code"])
    return ok({"url": url, "ercode_image": "%s/qrcode.png?text=%s" % (base, quote(url, safe=""))})


@route("/live/guardianRank")
def guardian_rank(s, p, base):
    """The anchor's guardians by the coins they gave in the period (type: daily or weekly)."""
    s.signed_in(p)
    host = s.user(p.get("auid", ""))
    if p.get("type") not in ("daily", "weekly"):
        raise Refused("未知的榜单")
    given = sorted(s.data["guardians"].get(host["uid"], []), key=lambda g: -g[p["type"]])
    ranked = [{"uid": g["uid"], "nickname": s.users[g["uid"]]["nickname"], "avatar": s.users[g["uid"]]["avatar"],
               "amount": str(g[p["type"]])} for g in given if g[p["type"]] > 0]
    return page(ranked, p)
# ---- rooms ----

def rooms(s):
    """The rooms' state, made on first use: members of each room (by host uid), watch time and
    daily activity (by user), each host's income and spenders of the day, reports and red packets."""
    if not hasattr(s, "rooms"):
        s.rooms = {"members": {}, "watch": {}, "active": {}, "income": {}, "reports": [], "packets": []}
    return s.rooms


def room_host(s, room_id):
    """The host whose live room has this chat or AV room id, or who has this uid."""
    host = next((u for u in s.users.values() if u["room"] and room_id in (u["room"]["chatRoomId"], u["avRoomId"], u["uid"])), None)
    if host is None:
        raise Refused("直播已结束")
    return host


def stream_urls(base, uid):
    """A live room's stream addresses: RTMP and HTTP-FLV on this server's host, named by the host uid."""
    return ["rtmp://%s/live/%s" % (base.split("://")[1], uid), "%s/live/%s.flv" % (base, uid)]


def watch_clock(s, uid):
    """The user's watch time of today, counted up to now while the user is in a room."""
    today, now = time.strftime("%Y-%m-%d"), time.time()
    clock = rooms(s)["watch"].setdefault(uid, {"date": today, "seconds": 0, "since": None})
    if clock["date"] != today:
        clock.update(date=today, seconds=0, since=clock["since"] and now)
    if clock["since"] is not None:
        clock["seconds"] += int(now - clock["since"])
        clock["since"] = now
    return clock


def income(s, host_uid):
    """The host's shells, points and spenders (coins by user) of today."""
    today = time.strftime("%Y-%m-%d")
    day = rooms(s)["income"].get(host_uid)
    if not day or day["date"] != today:
        day = rooms(s)["income"][host_uid] = {"date": today, "shell": 0, "points": 0, "spenders": {}}
    return day


def spend(s, user, coins):
    if coins <= 0:
        raise Refused("数量不正确")
    if user["coin"] < coins:
        raise Refused("星币不足")
    user["coin"] -= coins


def leave(s, uid, only=None):
    """Takes the user out of the room of host uid only (out of any room when None)."""
    for host_uid, members in rooms(s)["members"].items():
        if uid in members and only in (None, host_uid):
            members.remove(uid)
            room = s.users[host_uid]["room"]
            if room:
                room["watchCount"] = str(max(int(room["watchCount"]) - 1, 0))
            watch_clock(s, uid)["since"] = None


def go_live(s, host, p):
    """The host's own room as it opens: a room that ended opens again from its kept state (a new host's
    from scratch), with the password the host chose ("" for none). A host whose live is banned stays off."""
    if host.get("live_ban", {}).get("until", 0) > time.time():
        raise Refused("直播已被封禁: " + host["live_ban"]["reason"])
    room = host["room"] or dict(host.get("last_room") or {"kind": "new", "cover": "", "level": host["level"],
                                                            "chatRoomId": "chat" + host["uid"], "steamurl": []}, watchCount="0")
    host["room"] = dict(room, room_password=p.get("room_password", ""))


@route("/live/enterRoom")
def enter_room(s, p, base):
    user = s.signed_in(p)
    if p.get("chatRoomId") == user["avRoomId"]:
        go_live(s, user, p)
    host = room_host(s, p.get("chatRoomId", ""))
    members = rooms(s)["members"].setdefault(host["uid"], [])
    if user is not host and user["uid"] not in members:
        leave(s, user["uid"])
        members.append(user["uid"])
        host["room"]["watchCount"] = str(int(host["room"]["watchCount"]) + 1)
        watch_clock(s, user["uid"])["since"] = time.time()
    room = next(r for r in s.live_rooms(user["uid"]) if r["host"]["uid"] == host["uid"])
    enter = {"followed": room["isFollow"], "vip_level": user["vip_level"], "level": user["level"],
             "ismanager": user["uid"] in host["managers"], "my_agent": s.unions.get(user["uid"]) == host["uid"],
             "is_live": "1", "is_blacked": user["uid"] in s.blacklists.get((host["uid"], "blacklist"), []),
             "has_send_gift": user["havesendgrab"] != "0", "daily_points": str(income(s, host["uid"])["points"]),
             "redPackageNum": sum(1 for x in rooms(s)["packets"] if x["host"] == host["uid"] and x["left"]),
             "cheapest_grab_info": first_gift(s)}
    return ok({"enterInfo": enter, "roomInfo": dict(room, steamurl=stream_urls(base, host["uid"])),
               "banners": banner_list(s, base)})


@route("/live/leaveRoom")
def leave_room(s, p, base):
    user, room_id = s.signed_in(p), p.get("chatRoomId", "")
    host = next((u for u in s.users.values() if room_id in (u["avRoomId"], (u["room"] or {}).get("chatRoomId"))), None)
    if host:
        leave(s, user["uid"], host["uid"])
    return ok()


@route("/live/members")
def room_members(s, p, base):
    s.signed_in(p)
    host = room_host(s, p.get("roomId", ""))
    members = rooms(s)["members"].get(host["uid"], [])
    number, size = max(int(p.get("page") or 0), 0), 20
    chunk = [{"uid": m, "nickname": s.users[m]["nickname"], "avatar": s.users[m]["avatar"], "ismanager": m in host["managers"],
              "my_agent": s.unions.get(m) == host["uid"]} for m in members[number * size:(number + 1) * size]]
    return ok(chunk, countNum=len(members), npi=number + 1 if (number + 1) * size < len(members) else -1,
              count=int(host["room"]["watchCount"]), realCount=len(members),
              frequence=s.data["room_rules"]["member_frequence"])


@route("/live/roomRank")
def room_rank(s, p, base):
    user, host = s.signed_in(p), s.user(p.get("hostUid", ""))
    rooms_now = s.live_rooms(user["uid"])
    hosts = [r["host"]["uid"] for r in rooms_now]
    rank = hosts.index(host["uid"]) + 1 if host["uid"] in hosts else 0
    above = int(rooms_now[rank - 2]["watchCount"]) - int(rooms_now[rank - 1]["watchCount"]) if rank > 1 else 0
    spenders = sorted(income(s, host["uid"])["spenders"].items(), key=lambda x: -x[1])
    ids = [uid for uid, _ in spenders]
    luck = ids.index(user["uid"]) + 1 if user["uid"] in ids else 0
    ahead = spenders[luck - 2][1] - spenders[luck - 1][1] if luck > 1 else 0
    return ok({"rank": rank, "differ_points": str(above), "luck_rank": luck, "differ_coins": str(ahead),
               "plane_expire_time": user.get("plane_expire_time", "")})


@route("/live/shellAndPoints")
def shell_and_points(s, p, base):
    s.signed_in(p)
    day = income(s, s.user(p.get("hostUid", ""))["uid"])
    return ok({"daily_shell": str(day["shell"]), "daily_points": str(day["points"])})


@route("/live/coinNum")
def coin_num(s, p, base):
    return ok({"coin_ramin": str(s.signed_in(p)["coin"])})


@route("/live/roomUserState")
def room_user_state(s, p, base):
    user = s.signed_in(p)
    room_host(s, p.get("chatRoomId", ""))
    rules = s.data["room_rules"]
    return ok({"show": rules["game_show"], "can_play": int(user["vip_level"]) >= rules["game_vip_level"],
               "daily_task": watch_clock(s, user["uid"])["seconds"] >= rules["watch_task_seconds"]})


@route("/live/propConfig")
def prop_config(s, p, base):
    s.signed_in(p)
    return ok({k: str(v) for k, v in s.data["room_rules"]["prices"].items()})


@route("/live/watchTime")
def watch_time(s, p, base):
    return ok({"seconds": watch_clock(s, s.signed_in(p)["uid"])["seconds"]})


@route("/live/dailyActive")
def daily_active(s, p, base):
    user = s.signed_in(p)
    today = time.strftime("%Y-%m-%d")
    day = rooms(s)["active"].get(user["uid"])
    if not day or day["date"] != today:
        day = rooms(s)["active"][user["uid"]] = {"date": today, "rooms": []}
    if p.get("avRoomId") and p["avRoomId"] not in day["rooms"]:
        day["rooms"].append(p["avRoomId"])
    return ok({"rooms": len(day["rooms"])})


@route("/live/report")
def report(s, p, base):
    user, target = s.signed_in(p), s.user(p.get("reportUid", ""))
    if not p.get("type"):
        raise Refused("请选择举报类型")
    rooms(s)["reports"].append({"uid": user["uid"], "target": target["uid"], "type": p["type"]})
    return ok({"count": sum(1 for x in rooms(s)["reports"] if x["target"] == target["uid"])}, message="举报成功")


@route("/live/medalEntryEffect")
def medal_entry_effect(s, p, base):
    user = s.signed_in(p)
    return ok({"medal": user.get("medal"), "entry_effect": user.get("entry_effect"),
               "notify": bool(user.get("hide_entry"))})


@route("/live/applyLinkMic")
def apply_link_mic(s, p, base):
    user = s.signed_in(p)
    host = room_host(s, p.get("chatRoomId", ""))
    if user is host:
        raise Refused("不能与自己连麦")
    return ok({"pushUrl": "rtmp://%s/live/%s_%s" % (base.split("://")[1], host["uid"], user["uid"])})


@route("/live/setRefusePk")
def set_refuse_pk(s, p, base):
    user = s.signed_in(p)
    user["refuse_pk"] = p.get("type") == "1"
    return ok({"type": "1" if user["refuse_pk"] else "0"})


@route("/live/buyDanmaku")
def buy_danmaku(s, p, base):
    user, host = s.signed_in(p), s.user(p.get("hostUid", ""))
    price = s.data["room_rules"]["prices"].get(p.get("type"))
    if price is None:
        raise Refused("未知的弹幕类型")
    if not p.get("content", "").strip():
        raise Refused("内容不能为空")
    spend(s, user, price)
    day = income(s, host["uid"])
    day["points"] += price
    day["spenders"][user["uid"]] = day["spenders"].get(user["uid"], 0) + price
    start = s.__dict__.get("pks", {}).get(host["uid"])
    for uid in start or ():  # a host in a PK: both rooms hear of the scores as they stand
        score = {u: income(s, u)["points"] - start[u] for u in start}
        room_event(s, s.users[uid], userAction=293, pkScore=json.dumps(score))
    return ok({"remainCoins": str(user["coin"])})


@route("/live/sendRedPacket")
def send_red_packet(s, p, base):
    user, host = s.signed_in(p), s.user(p.get("hostUid", ""))
    coins, parts = int(p.get("coin") or 0), int(p.get("num") or 0)
    if parts < 1 or coins < parts:
        raise Refused("每个红包至少1星币")
    spend(s, user, coins)
    packet = {"id": str(len(rooms(s)["packets"]) + 1), "host": host["uid"], "sender": user["uid"], "coin": coins,
              "num": parts, "left": parts, "left_coin": coins, "grabbed": {}}
    rooms(s)["packets"].append(packet)
    if coins >= s.data["room_rules"]["big_red_coins"]:  # a big red packet crosses every live room
        for other in s.users.values():
            if other["room"] and other["avRoomId"] in im(s).im_groups:
                room_event(s, other, userAction=291, nickName=user["nickname"])
    return ok({"remainCoins": str(user["coin"]), "id": packet["id"]})


@route("/live/redPacketList")
def red_packets(s, p, base):
    user = s.signed_in(p)
    found = [{"id": x["id"], "nickname": s.users[x["sender"]]["nickname"], "coin": str(x["coin"]), "num": x["num"],
              "left_num": x["left"], "grabbed": user["uid"] in x["grabbed"]}
             for x in rooms(s)["packets"] if x["host"] == p.get("hostUid") and x["left"]]
    return ok(found, countNum=len(found), npi=-1)


@route("/live/grabRedPacket")
def grab_red_packet(s, p, base):
    user = s.signed_in(p)
    packet = next((x for x in rooms(s)["packets"] if x["id"] == p.get("id")), None)
    if packet is None:
        raise Refused("红包不存在")
    if user["uid"] in packet["grabbed"]:
        raise Refused("您已经抢过这个红包了")
    if not packet["left"]:
        raise Refused("红包已被抢完")
    won = packet["left_coin"] if packet["left"] == 1 else packet["left_coin"] // packet["left"]
    packet["left"] -= 1
    packet["left_coin"] -= won
    packet["grabbed"][user["uid"]] = won
    user["coin"] += won
    return ok({"coin": str(won), "remainCoins": str(user["coin"])})
# ---- IM ----
# The IM relay standing in for Tencent IM's cloud (stubs/java/com/tencent/imsdk talks to it). A user logs in with
# the sig of a login this server issued. Groups are the hosts' rooms (named by avRoomId or by the room's
# chatRoomId; a member is answered under the name it joined by) and the big group of the host configuration.
# Every message gets the next sequence number; each user's poll returns what is new for it since its last poll.

def im(s):
    if not hasattr(s, "im_groups"):
        s.im_groups, s.im_log, s.im_read = {}, [], {}
    return s


def im_user(s, p):
    user = s.user(p.get("uid", ""))
    if not p.get("sig") or p["sig"] not in user.get("sigs", []):
        raise Refused("UserSig 校验失败", 70003)
    im(s)
    return user


def im_group(s, name):
    """The group a name stands for; unknown names are refused as TIM refuses them."""
    gid = name
    for user in s.users.values():
        if name in (user["avRoomId"], (user["room"] or {}).get("chatRoomId")):
            gid = user["avRoomId"]
            break
    else:
        if name != s.data["hostConfig"]["qximBigGroupID"]:
            raise Refused("群组不存在", 10010)
    return im(s).im_groups.setdefault(gid, {"members": {}, "muted": set(), "custom": {"linkmiclist": "[]"}})


def im_post(s, group, data, kind="system", elem="Custom", sender=""):
    """Posts into a group. Other routes call it with the server's own events (gift, follow, kick, mute, end of
    live, red packet, PK, bag gift, big red packet, the operators' and the game's): data is the JSON text
    RoomMessageProcess reads ({"userAction": code, ...}); kind "system" arrives as a group system message,
    "deleted" as the group's dismissal, "group" with elem "Text" as a text message (the commands of the big
    group)."""
    found = im_group(s, group)
    message = {"seq": len(s.im_log) + 1, "group": found, "kind": kind, "elem": elem, "sender": sender, "data": data}
    s.im_log.append(message)
    return message


@route("/im/login")
def im_login(s, p, base):
    user = im_user(s, p)
    s.im_read.setdefault(user["uid"], len(s.im_log))
    return ok()


@route("/im/join")
def im_join(s, p, base):
    user = im_user(s, p)
    im_group(s, p.get("group", ""))["members"][user["uid"]] = {"name": p["group"], "since": len(s.im_log)}
    host = next((u for u in s.users.values() if p["group"] in (u["avRoomId"], (u["room"] or {}).get("chatRoomId"))), None)
    star = host and next((x for x in s.lucky_stars if x["auid"] == host["uid"] and x["hold_time"] >= time.time()), None)
    if star:  # a member who joins hears of the room's running lucky star
        room_event(s, host, userAction=288, **star_model(s, star, user["uid"]))
    if host and host["uid"] in s.__dict__.get("pks", {}):  # and of its running PK, whose scores it will hear
        room_event(s, host, userAction=283)
    return ok()


@route("/im/quit")
def im_quit(s, p, base):
    user = im_user(s, p)
    im_group(s, p.get("group", ""))["members"].pop(user["uid"], None)
    return ok()


@route("/im/send")
def im_send(s, p, base):
    user = im_user(s, p)
    if p.get("type") == "C2C":
        s.user(p.get("peer", ""))
        message = {"seq": len(s.im_log) + 1, "to": p["peer"], "kind": "c2c", "elem": p.get("elem", "Custom"),
                   "sender": user["uid"], "data": p.get("data", "")}
        s.im_log.append(message)
        return ok({"seq": message["seq"]})
    group = im_group(s, p.get("peer", ""))
    if user["uid"] not in group["members"]:
        raise Refused("不是群成员", 10007)
    if user["uid"] in group["muted"]:
        raise Refused("您已经被禁言了", 10017)
    return ok({"seq": im_post(s, p["peer"], p.get("data", ""), "group", p.get("elem", "Custom"), user["uid"])["seq"]})


@route("/im/poll")
def im_poll(s, p, base):
    user = im_user(s, p)
    since = s.im_read.get(user["uid"], len(s.im_log))
    found = []
    for m in s.im_log[since:]:
        if m["kind"] == "c2c":
            if m["to"] == user["uid"]:
                found.append(dict(m, type="C2C", peer=m["sender"]))
            continue
        member = m["group"]["members"].get(user["uid"])
        if member and member["since"] < m["seq"] and m["sender"] != user["uid"]:
            found.append(dict(m, type="Group" if m["kind"] == "group" else "System", peer=member["name"]))
    s.im_read[user["uid"]] = len(s.im_log)
    return ok([{"seq": m["seq"], "type": m["type"], "peer": m["peer"], "elem": m["elem"], "kind": m["kind"],
                "data": m["data"], "sender": im_profile(s, m["sender"])} for m in found])


def im_profile(s, uid):
    return {"identifier": uid} if uid in s.users else None


@route("/im/groupInfo")
def im_group_info(s, p, base):
    im_user(s, p)
    names = [g for g in p.get("groups", "").split(",") if g]
    return ok([{"groupId": g, "custom": im_group(s, g)["custom"]} for g in names])
# ---- the agent's pages ----

@route("/live/anchorStarLevel")
def anchor_star_level(s, p, base):
    """Last month's star is the highest star whose days, income and VIP count it reached."""
    months = s.data["anchor_months"].get(s.signed_in(p)["uid"], {})
    zero = {"effective_days": "0", "all_points": "0", "vip_num": "0"}
    last, this = months.get("last", zero), months.get("this", zero)
    stars = s.data["anchor_stars"]
    star = 0
    while star < len(stars) and all(int(last[k]) >= int(stars[star][c]) for k, c in
                                     (("effective_days", "days"), ("all_points", "all_points"), ("vip_num", "vip_num"))):
        star += 1
    return ok({"lastMonthData": {"star": str(star)}, "thisMonthData": this, "anchorStarConfig": stars})


def bound_anchors(s, p):
    """The anchors who joined the signed-in agent's union."""
    agent = s.signed_in(p)
    if not agent["isagent"]:
        raise Refused("只有公会长可以查看")
    return [s.users[a] for a in sorted(s.unions) if s.unions[a] == agent["uid"]]


@route("/union/anchors")
def union_anchors(s, p, base):
    return ok([{"uid": u["uid"], "nickname": u["nickname"], "living": bool(u["room"])} for u in bound_anchors(s, p)])


@route("/union/giftDeduct")
def gift_deducts(s, p, base):
    names = {u["uid"]: u["nickname"] for u in bound_anchors(s, p)}
    return ok([dict(d, nickname=names[d["uid"]]) for d in s.data["gift_deducts"] if d["uid"] in names])


@route("/union/anchorData")
def anchor_data(s, p, base):
    """type 1: this month's valid days, 2: followers, 3: shares of the room by others, 4: the anchor's own shares."""
    figure = {"1": lambda uid: s.data["anchor_months"].get(uid, {}).get("this", {}).get("effective_days", "0"),
              "2": lambda uid: sum(uid in f for f in s.follows.values()),
              "3": lambda uid: sum(x["uid"] == uid and x["sharer"] != uid for x in s.shares),
              "4": lambda uid: sum(x["sharer"] == uid for x in s.shares)}[p.get("type", "")]
    return ok([{"uid": u["uid"], "nickname": u["nickname"], "value": str(figure(u["uid"]))} for u in bound_anchors(s, p)])
# ---- lucky stars ----

@route("/live/luckyStarGrab")
def lucky_star_grab(s, p, base):
    """The lucky-star page's grab: count of the star's gift, paid in coins; a random multiple of it is won."""
    user = s.signed_in(p)
    star = next((x for x in s.lucky_stars if str(x["id"]) == p.get("lucky_star_id")), None)
    if star is None or star["hold_time"] < int(time.time()):
        raise Refused("幸运星已过期")
    count = max(int(p.get("count") or 1), 1)
    if count > star["count_limit"] - star.setdefault("grabbed", 0):
        raise Refused("幸运星已被抢完")
    cost = int(star["grabItem"]["price"]) * count
    if user["coin"] < cost:
        raise Refused("星币不足，请充值")
    multi = random.choice([0, 0, 0, 1, 2, 5, 10])
    user["coin"] += cost * (multi - 1)
    star["grabbed"] += count
    anchor = s.user(star["auid"])
    anchor["lucky_points"] = anchor.get("lucky_points", 0) + cost
    user["lucky_seq"] = user.get("lucky_seq", 0) + 1
    return ok({"count": count, "grab_per_count": 1, "current_multi": multi, "seq": user["lucky_seq"],
               "daily_shell": str(user["coin"]), "daily_points": str(anchor["lucky_points"])})


@route("/stub/luckyStarHold")
def lucky_star_hold(s, p, base):
    """For tests: the star runs out the given seconds from now (time passing in the room)."""
    star = next(x for x in s.lucky_stars if str(x["id"]) == p.get("id"))
    star["hold_time"] = int(time.time()) + int(p.get("seconds", "0"))
    return ok({"hold_time": star["hold_time"]})
# ---- gifts ----

def gift_by_id(s, gid):
    gift = next((g for g in s.data["gifts"] if g["id"] == gid), None)
    if gift is None:
        raise Refused("礼物不存在")
    return gift


def prop_by_id(s, pid):
    """A prop as the app sees it; a gift voucher carries its gift as grab_arr."""
    prop = next((x for x in s.data["props"] if x["id"] == pid), None)
    if prop is None:
        raise Refused("道具不存在")
    return dict(prop, grab_arr=gift_by_id(s, prop["gift"])) if "gift" in prop else dict(prop)


def user_props(s, user):
    """The user's stock by prop id, seeded from user_props."""
    return user.setdefault("props", dict(s.data["user_props"].get(user["uid"], {})))


def sent_count(p):
    count = int(p.get("count") or 0)
    if count < 1:
        raise Refused("数量不正确")
    return count


def gift_sent(s, sender, p, gift, count):
    """count of gift go from sender to touid in the room auid: their value adds to the receiver's income
    of the day and to the sender's guardian totals for the receiver; the answer is the gift as the room shows it."""
    host = room_host(s, p.get("auid", ""))
    receiver = s.user(p.get("touid", ""))
    if receiver["uid"] == sender["uid"]:
        raise Refused("不能给自己送礼物")
    value, day = int(gift["price"]) * count, income(s, receiver["uid"])
    day["shell"] += value
    day["points"] += value
    day["spenders"][sender["uid"]] = day["spenders"].get(sender["uid"], 0) + value
    guardians = s.data["guardians"].setdefault(receiver["uid"], [])
    given = next((g for g in guardians if g["uid"] == sender["uid"]), None)
    if given is None:
        given = {"uid": sender["uid"], "daily": 0, "weekly": 0}
        guardians.append(given)
    given["daily"] += value
    given["weekly"] += value
    return ok({"uid": int(sender["uid"]), "userName": sender["nickname"], "userIconUrl": sender["avatar"],
               "id": int(gift["id"]), "cid": int(gift["cid"]), "name": gift["name"], "img": gift["img"],
               "price": gift["price"], "giftCount": count, "giftAmount": count, "otherUserId": receiver["uid"],
               "otherName": receiver["nickname"], "is_luck": gift["is_luck"] == "1",
               "secretGift": p.get("secret") == "1", "liver": receiver["uid"] == host["uid"],
               "daily_shell": str(day["shell"]), "daily_points": str(day["points"]),
               "canUpdate_dailyPoints": True, "data": {"mutil": "0"}})


@route("/live/giftList")
def gift_list(s, p, base):
    room_host(s, p.get("auid", ""))
    return ok(s.data["gifts"], countNum=len(s.data["gifts"]), npi=-1)


@route("/live/propList")
def prop_list(s, p, base):
    user = s.signed_in(p)
    return ok({"list": [dict(prop_by_id(s, pid), num=str(n)) for pid, n in user_props(s, user).items() if n > 0]})


@route("/live/sendGift")
def send_gift(s, p, base):
    """Spends the sender's coins; a gift above the sender's noble level or coins is refused."""
    user = s.signed_in(p)
    gift = gift_by_id(s, p.get("gid", ""))
    count = sent_count(p)
    if gift["vipLimit"] > int(user["vip_level"]):
        raise Refused("开通贵族才能赠送此礼物", 403)
    cost = int(gift["price"]) * count
    if int(user["coin"]) < cost:
        raise Refused("余额不足", 402)
    answer = gift_sent(s, user, p, gift, count)
    user["coin"] = int(user["coin"]) - cost
    return answer


@route("/live/sendProp")
def send_prop(s, p, base):
    """Spends the sender's props: a voucher sends its gift, any other prop itself."""
    user = s.signed_in(p)
    stock = user_props(s, user)
    prop = prop_by_id(s, p.get("pid", ""))
    count = sent_count(p)
    if stock.get(prop["id"], 0) < count:
        raise Refused("剩余道具不足")
    answer = gift_sent(s, user, p, prop.get("grab_arr", prop), count)
    stock[prop["id"]] -= count
    gift = answer["data"]
    room_event(s, room_host(s, p["auid"]), userAction=292, gifeName=gift["name"], svgaUrl=prop.get("svga", ""),
               sendId=user["uid"], sendName=user["nickname"], reciveId=gift["otherUserId"], reciveName=gift["otherName"])
    return answer


# ---- follows and profile ----

@route("/user/followAndFans")
def follows_and_fans(s, p, base):
    uid = s.user(p.get("uid", ""))["uid"]
    row = lambda u: {"uid": u, "nickname": s.users[u]["nickname"]}
    return ok({"follows": [row(u) for u in sorted(s.follows.get(uid, ()))],
               "fans": [row(u) for u in sorted(s.follows) if uid in s.follows[u]]})


@route("/user/editInfo")
def edit_info(s, p, base):
    user = s.signed_in(p)
    if not p.get("nickname", "").strip():
        raise Refused("昵称不能为空")
    user["nickname"] = p["nickname"].strip()
    return ok(user_info(user), message="保存成功")


# ---- room dialogs ----

@route("/live/checkRoomPass")
def check_room_pass(s, p, base):
    s.signed_in(p)
    password = room_host(s, p.get("avRoomId", ""))["room"].get("room_password")
    if password and p.get("pass") != password:
        raise Refused("密码错误，请重新输入")
    return ok()


@route("/safe/checkSafetyAccount")
def check_safety_account(s, p, base):
    user = s.signed_in(p)
    if not user["safenum"] or p.get("safenum") != user["safenum"]:
        raise Refused("安全号错误")
    user["safe_checked"] = True
    return ok()


def daily_tasks(s, uid):
    """Today's tasks with the user's progress: rooms entered (dailyActive) or seconds watched."""
    today = time.strftime("%Y-%m-%d")
    day = rooms(s)["active"].get(uid)
    got = {"rooms": len(day["rooms"]) if day and day["date"] == today else 0, "watch": watch_clock(s, uid)["seconds"]}
    claimed = s.__dict__.setdefault("task_claims", {}).setdefault((uid, today), set())
    return [dict(t, done=got[t["kind"]] >= t["need"], received=t["id"] in claimed) for t in s.data["daily_tasks"]], claimed


@route("/live/dailyTasks")
def daily_task_list(s, p, base):
    tasks = daily_tasks(s, s.signed_in(p)["uid"])[0]
    return ok(tasks, countNum=len(tasks), npi=-1)


@route("/live/dailyTaskReward")
def daily_task_reward(s, p, base):
    user = s.signed_in(p)
    tasks, claimed = daily_tasks(s, user["uid"])
    task = next((t for t in tasks if t["id"] == p.get("id")), None)
    if task is None or not task["done"]:
        raise Refused("任务未完成")
    if task["received"]:
        raise Refused("奖励已领取")
    claimed.add(task["id"])
    user["coin"] += task["coin"]
    tasks = daily_tasks(s, user["uid"])[0]
    return ok(tasks, message="领取成功", countNum=len(tasks), npi=-1)


@route("/live/startPk")
def start_pk(s, p, base):
    """The host starts a PK with another live host (type "2": one the host follows). Both rooms get PK_START
    and PK_UPDATE, and PK_RESULT as the points each host earns in the PK change; when the time is up those
    points decide, then PK_END after the punishment time."""
    user, rule = s.signed_in(p), s.data["pk"]
    if room_host(s, p.get("avRoomId", "")) is not user:
        raise Refused("只有主播可以发起PK")
    pks = s.__dict__.setdefault("pks", {})
    if user["uid"] in pks:
        raise Refused("当前正在PK中")
    found = [u for u in s.users.values() if u["room"] and u is not user and u["uid"] not in pks and not u.get("refuse_pk")
             and (p.get("type") != "2" or u["uid"] in s.follows.get(user["uid"], set()))]
    if not found:
        raise Refused("暂无可以PK的主播")
    pair = [user, random.choice(found)]
    start = {u["uid"]: income(s, u["uid"])["points"] for u in pair}
    pks.update({u: start for u in start})

    def tell(action, **fields):
        for u in pair:
            im_post(s, u["avRoomId"], json.dumps(dict(fields, userAction=action)))

    def later(seconds, then):
        def run():
            with s.lock:
                then()
        timer = threading.Timer(seconds, run)
        timer.daemon = True
        timer.start()

    def end():
        score = {u: income(s, u)["points"] - start[u] for u in start}
        best = max(score.values())
        winners = [s.users[u]["nickname"] for u in score if score[u] == best]
        tell(284, animation="", pkScore=json.dumps(score), leftTime=rule["punish_seconds"],
             award="平局" if len(winners) > 1 else winners[0] + "获胜")
        later(rule["punish_seconds"], close)

    def close():
        tell(285)
        for u in start:
            pks.pop(u, None)

    tell(283)
    tell(284, animation="", pkScore=json.dumps({u: 0 for u in start}), leftTime=rule["seconds"], award="")
    later(rule["seconds"], end)
    return ok({"endTime": str(int(time.time()) + rule["seconds"]), "punishTime": rule["punish_seconds"]})


# ---- the game shop ----

@route("/game/shop")
def game_shop(s, p, base):
    s.signed_in(p)
    now = int(time.time())
    items = [dict(x, refresh_time=now + x.pop("refresh_seconds")) for x in (dict(y) for y in s.data["game_shop"])]
    return ok(items, countNum=len(items), npi=-1)


# ---- daily sign, search, safe number and log upload ----

@route("/q100/sign")
def sign(s, p, base):
    user = s.signed_in(p)
    today = time.strftime("%Y-%m-%d")
    if user["sign"]["date"] == today:
        raise Refused("今日已签到")
    yesterday = time.strftime("%Y-%m-%d", time.localtime(time.time() - 86400))
    num = user["sign"]["num"] % 7 + 1 if user["sign"]["date"] == yesterday else 1
    user["coin"] += int(s.data["sign_coins"][num - 1])
    user["sign"] = {"date": today, "num": num}
    return ok(dict(user["sign"], coin_list=s.data["sign_coins"]), message="签到成功")


@route("/q100/search")
def search(s, p, base):
    viewer = s.signed_in(p)["uid"]
    text = p.get("keyword", "").strip()
    if not text:
        raise Refused("请输入搜索内容")
    users = [u for u in s.users.values() if text == u["uid"] or text in u["nickname"]]
    ids = [u["uid"] for u in users]
    return ok({"users": [user_info(u) for u in users], "rooms": [r for r in s.live_rooms(viewer) if r["host"]["uid"] in ids]})


@route("/safe/setSafetyAccount")
def set_safety_account(s, p, base):
    user = s.signed_in(p)
    if not re.fullmatch(r"\d{6}", p.get("safenum", "")):
        raise Refused("安全号为6位数字")
    user["safenum"] = p["safenum"]
    return ok()


@route("/log/upload")
def upload_log(s, p, base):
    s.user(p.get("uid", ""))
    s.__dict__.setdefault("logs", {}).setdefault(p["uid"], []).append(p.get("log", ""))
    return ok({"count": len(s.logs[p["uid"]])})
# ---- host lookup and WeChat binding by safe number ----

@route("/config/hostLookup")
def host_lookup(s, p, base):
    """The host lookup: this host serves every app key; its address, as text."""
    return base


@route("/safe/bindWeChat")
def bind_wechat_by_safe_num(s, p, base):
    account = p.get("account", "")
    user = next((u for u in s.users.values() if account in (u["cellphone"], u["uid"])), None)
    if not user or not user["safenum"] or user["safenum"] != p.get("safenum"):
        raise Refused("账号或安全号错误")
    if not p.get("token"):
        raise Refused("授权失败")
    user["wechat"] = p["token"]
    return ok(message="绑定成功")
# ---- stream addresses and room events ----

def add_streams(base, data):
    """Puts its stream addresses into every live room in data (a room has a chatRoomId and a host)."""
    if isinstance(data, dict):
        if "chatRoomId" in data and isinstance(data.get("host"), dict):
            data["steamurl"] = stream_urls(base, data["host"]["uid"])
        data = list(data.values())
    for item in data if isinstance(data, list) else []:
        add_streams(base, item)


def first_gift(s):
    """The cheapest gift, offered to a viewer who has sent none yet."""
    gift = min(s.data["gifts"], key=lambda g: float(g["price"]))
    return dict({k: gift[k] for k in ("id", "cid", "img", "svga", "price", "is_luck")}, grab_name=gift["name"],
                comment="", charge_assign="", multi_click="1")


def with_streams(handler):
    return lambda s, p, base: (lambda out: add_streams(base, out["data"]) or out)(handler(s, p, base))


def room_event(s, host, **fields):
    """Tells the host's room of a server event (RoomMessageProcess's codes) as a group system message."""
    im_post(s, host["avRoomId"], json.dumps(fields))


def with_events(handler):
    """The host's room hears of a viewer put on its blacklist (kicked) or muted ("shutup" list), and of its end."""
    def answer(s, p, base):
        host, kind, target = s.user(p.get("uid", "")), p.get("type"), p.get("dellUid", "")
        out = handler(s, p, base)
        if handler is end_live:
            room_event(s, host, userAction=287, avRoomId=host["avRoomId"])
        if p.get("command") == "blacklist" and kind == "add":
            room_event(s, host, userAction=280, uid=target, msg="您已被主播踢出直播间")
        if p.get("command") == "shutup" and kind in ("add", "del"):
            muted = im_group(s, host["avRoomId"])["muted"]
            (muted.add if kind == "add" else muted.discard)(target)
            room_event(s, host, userAction=281, uid=target, isNoSpeek=int(kind == "add"))
        return out
    return answer


ROUTES["/live/groupmanage"] = with_events(group_manage)
ROUTES["/live/endLive"] = with_events(end_live)
for _path in ("/live/livelist", "/live/getRmlistWithoutGz", "/live/nearby", "/q104/findOfTopic", "/q104/joinTopicRoom",
              "/q104/matchAnchorOfPeach", "/union/liveList", "/q100/search"):
    ROUTES[_path] = with_streams(ROUTES[_path])


# ---- for tests only ----

@route("/stub/logs")
def uploaded_logs(s, p, base):
    logs = s.__dict__.get("logs", {}).get(p.get("uid", ""), [])
    return ok({"count": len(logs), "last": logs[-1] if logs else ""})


@route("/stub/sms")
def sms_outbox(s, p, base):
    return ok({"code": s.sms.get(p.get("cellphone"), "")})


@route("/stub/bigGroup")
def big_group_command(s, p, base):
    text = base64.b64encode(json.dumps({"type": p.get("type", ""), "msgBody": p.get("body", "")}).encode()).decode()
    return ok({"seq": im_post(s, s.data["hostConfig"]["qximBigGroupID"], text, "group", "Text")["seq"]})


@route("/stub/worldNotice")
def world_notice(s, p, base):
    """The operators' notice, sent into every live room."""
    for host in s.users.values():
        if host["room"] and host["avRoomId"] in im(s).im_groups:
            room_event(s, host, userAction=286, content=p.get("content", ""))
    return ok()


@route("/stub/closeRoom")
def close_room(s, p, base):
    """The operators close a host's room: its live is over, its members are told."""
    host = room_host(s, p.get("uid", ""))
    room_event(s, host, userAction=289, msg=p.get("msg", ""))
    host["last_room"], host["room"] = host["room"], None
    return ok()


@route("/stub/banLive")
def ban_live(s, p, base):
    """The operators ban a host's live for the given seconds; the room is told the reason and the end."""
    host = room_host(s, p.get("uid", ""))
    host["live_ban"] = {"reason": p.get("reason", ""), "until": int(time.time()) + int(p.get("seconds", "0"))}
    room_event(s, host, userAction=290, reason=host["live_ban"]["reason"], endTime=host["live_ban"]["until"])
    return ok(host["live_ban"])


@route("/stub/gameResult")
def game_result(s, p, base):
    """The game's server: a round's result (first: where the God came down, second: the reward, num) to a host's room."""
    room_event(s, room_host(s, p.get("uid", "")), userAction=294, first=p.get("first", ""), second=p.get("second", ""),
               num=int(p.get("num", "0")))
    return ok()


@route("/stub/gameMessage")
def game_message(s, p, base):
    """The game's server: a message (msg) for the web game of a host's room."""
    room_event(s, room_host(s, p.get("uid", "")), userAction=295, msg=p.get("msg", ""))
    return ok()


@route("/stub/recharge")
def mark_paid(s, p, base):
    s.user(p.get("uid", ""))["recharged"] = True
    return ok()


@route("/stub/vip")
def mark_vip(s, p, base):
    s.user(p.get("uid", ""))["vip_level"] = p.get("level", "0")
    return ok()


class Handler(BaseHTTPRequestHandler):
    def answer(self):
        url = urlparse(self.path)
        params = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        length = int(self.headers.get("Content-Length") or 0)
        if length:
            body = self.rfile.read(length).decode("utf-8")
            params.update({k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()})
        handler = ROUTES.get(url.path)
        if handler is None:
            self.page(url.path)
            return
        base = "http://" + self.headers.get("Host", "127.0.0.1")
        state = self.server.state
        with state.lock:
            try:
                reply = handler(state, params, base)
            except Refused as refused:
                reply = {"code": refused.code, "message": str(refused), "data": None}
            except (ValueError, KeyError) as error:
                reply = {"code": 400, "message": "参数错误: %s" % error, "data": None}
        text = isinstance(reply, str)
        payload = (reply if text else json.dumps(reply, ensure_ascii=False)).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", ("text/plain" if text else "application/json") + "; charset=utf-8")
        self.send_header("Content-Length", str(len(payload)))
        self.send_header("Connection", "close")  # each answer closes its connection: none is kept for reuse
        self.end_headers()
        self.wfile.write(payload)

    do_GET = do_POST = answer

    def page(self, path):
        """The web site's pages, from web/ beside this file."""
        name = os.path.join(WEB, os.path.basename(path))
        if not path.endswith((".html", ".png")) or not os.path.isfile(name):
            self.send_error(404)
            return
        with open(name, "rb") as f:
            payload = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "image/png" if path.endswith(".png") else "text/html; charset=utf-8")
        self.send_header("Content-Length", str(len(payload)))
        self.send_header("Connection", "close")  # each answer closes its connection: none is kept for reuse
        self.end_headers()
        self.wfile.write(payload)

    def do_HEAD(self):
        self.send_response(200)
        self.end_headers()

    def log_message(self, fmt, *args):
        pass


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8866)
    args = parser.parse_args()
    with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
        data = json.load(f)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.state = State(data)
    print("listening on %d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
