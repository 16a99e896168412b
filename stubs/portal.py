#!/usr/bin/env python3
"""Stand-in for the learning portal's server, for runs and tests on this machine.

Not the real portal, which can't be had here: a small replacement written from what the app
sends and reads. It listens on 127.0.0.1 and answers the endpoints the app calls from a JSON
data file (students, their class's and batch's videos and materials, states, classes, batches,
answers to queries), which it reads on every request and writes back when a request changes
something (device bound at first login, new password, new student, referral, favourite). It
logs the address of every request, and every one-time code it makes, to standard output: it
sends no SMS.

    python3 stubs/portal.py [PORT [DATA_FILE]]

PORT 0 takes a free port; the first line printed gives the address. DATA_FILE defaults to
stubs/portal.json beside this file.
"""
import datetime
import json
import os
import random
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, "portal.json")
LOCK = threading.Lock()
BASE = ""


def student(d, code):
    return next((s for s in d["students"] if s["code"] == code), None)


def content(d, kind, q):
    return [c for c in d[kind] if c["class_id"] == q.get("userClass") and c["batch_id"] == q.get("userBatch")]


def new_otp(d, key):
    d["otps"][key] = "%06d" % random.randint(0, 999999)
    print("OTP for %s: %s" % (key, d["otps"][key]), flush=True)


def login(d, q):
    s = student(d, q.get("regid"))
    if s is None or s["password"] != q.get("password"):
        return "1"
    if s["active_status"] != "1":
        return "2"
    if s["uuid"] and s["uuid"] != q.get("uuid"):
        return "3"
    if s["exp_date"] < datetime.date.today().isoformat():
        return "4"
    s["uuid"] = q.get("uuid")
    return {"user_data": {k: v for k, v in s.items() if k != "uuid"}}


def update_fetch_status(d, q):
    dates = [c["updated"] for kind in ("videos", "materials") for c in content(d, kind, q)]
    return {"order_id": max(dates, default="0")}


def get_material_url(d, q):
    s = student(d, q.get("userId"))
    m = next((m for m in d["materials"] if m["id"] == q.get("material_id")), None)
    if s is None or m is None or m["batch_id"] != s["batch_id"]:
        return {"status": 0}
    return {"status": 1, "material_url": BASE + "files/" + m["file"]}


def passwordotp(d, q):
    if student(d, q.get("regid")) is None:
        return {"status": 0, "msg": "Registration id not found"}
    new_otp(d, q["regid"])
    return {"status": 1, "msg": "OTP sent to your registered mobile number"}


def change_password(d, q):
    s = student(d, q.get("regid"))
    if s is None or d["otps"].get(q["regid"]) != q.get("otp"):
        return {"status": 0, "msg": "Wrong OTP"}
    del d["otps"][q["regid"]]
    s["password"] = q["password"]
    return {"status": 1, "msg": "Password changed"}


def getotp(d, q):
    if any(s["contact_no"] == q.get("mobile") for s in d["students"]):
        return {"status": 0, "msg": "Mobile number already registered"}
    new_otp(d, q["mobile"])
    return {"status": 1, "msg": "OTP sent to " + q["mobile"]}


def otpreg_success(d, q):
    mobile = q.get("mobile")
    if any(s["contact_no"] == mobile for s in d["students"]):
        return {"status": 0, "msg": "Mobile number already registered"}
    if mobile not in d["otps"] or d["otps"][mobile] != q.get("otp"):
        return {"status": 0, "msg": "Wrong OTP"}
    del d["otps"][mobile]
    code = "STU%d" % (1001 + len(d["students"]))
    d["students"].append({
        "id": str(len(d["students"]) + 1), "code": code, "name": q["name"], "contact_no": mobile,
        "join_date": datetime.date.today().isoformat(), "email": q["email"], "address": "", "type_id": "1",
        "class_id": q["class_id"], "board_id": "1", "batch_id": q["batch_id"], "parent_no": "",
        "district_id": q["state_id"], "login_status": "0", "active_status": "1", "exp_date": "2099-12-31",
        "due_date": "", "password": q["password"], "coupon_code": "", "uuid": ""})
    return {"status": 1, "regid": code, "msg": "Registered. Your registration id is " + code}


def reffer_user(d, q):
    d["referrals"].append({"mobile": q.get("mobile"), "by": q.get("userId")})
    return {"status": 1, "msg": "Referral sent to " + q.get("mobile", "")}


def create_fav(d, q):
    d["favourites"].append({"query_id": q.get("query_id"), "student_id": q.get("student_id")})
    return {"status": 1}


def query_answers(d, q):
    answers = [a for a in d["answers"] if a["query_id"] == q.get("query_id")]
    return {"answer_list": [dict(a, answerImage=BASE + "files/" + a["answerImage"]) for a in answers]}


ENDPOINTS = {
    "login.php": login,
    "update_fetch_status.php": update_fetch_status,
    "updated_fetch_video.php": lambda d, q: {"video_list": content(d, "videos", q)},
    "updated_fetch_material.php": lambda d, q: {"material_list": content(d, "materials", q)},
    "get_material_url.php": get_material_url,
    "passwordotp.php": passwordotp,
    "change_password.php": change_password,
    "reffer_user.php": reffer_user,
    "get_state.php": lambda d, q: {"state_list": d["states"]},
    "get_class.php": lambda d, q: {"class_list": d["classes"]},
    "get_batch.php": lambda d, q: {"batch_list": [b for b in d["batches"] if b["class_id"] == q.get("class_id")]},
    "getotp.php": getotp,
    "otpreg_success.php": otpreg_success,
    "create_fav.php": create_fav,
    "query_answers.php": query_answers,
}


# every material is served as one sample PDF, every answer image as one sample picture
FILES = {".pdf": ("material.pdf", "application/pdf"), ".png": ("answer.png", "image/png")}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer()

    def do_POST(self):
        self.answer()

    def answer(self):
        url = urlparse(self.path)
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode() if length else ""
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        name = url.path.rsplit("/", 1)[-1]
        print(self.command, url.path, json.dumps(q), flush=True)  # the address only, as servers log
        if "x-www-form-urlencoded" in self.headers.get("Content-Type", ""):
            q.update({k: v[0] for k, v in parse_qs(body).items()})
        elif body:
            q.update(json.loads(body))
        if url.path.startswith("/files/") and name[-4:] in FILES:
            with open(os.path.join(HERE, FILES[name[-4:]][0]), "rb") as f:
                return self.send(f.read(), FILES[name[-4:]][1])
        if name not in ENDPOINTS:
            return self.send_error(404)
        with LOCK:
            with open(DATA) as f:
                d = json.load(f)
            before = json.dumps(d, sort_keys=True)
            result = ENDPOINTS[name](d, q)
            if json.dumps(d, sort_keys=True) != before:
                with open(DATA, "w") as f:
                    json.dump(d, f, indent=1)
        self.send((result if isinstance(result, str) else json.dumps(result)).encode(), "text/html")

    def send(self, data, kind):
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8000), Handler)
    BASE = "http://127.0.0.1:%d/" % server.server_address[1]
    print("listening on " + BASE, flush=True)
    server.serve_forever()
