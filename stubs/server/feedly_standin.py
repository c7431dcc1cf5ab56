#!/usr/bin/env python3
"""Stand-in for the Feedly cloud API (sign-in and subscriptions) used by the RSS widget's import
(de.prinomex.rssWidget.ListFeedActivity, FeedlyAuth, FeedlyAuthTask). Point the app at it with the
"feedly_url" setting of the "rssReader" prefs, e.g. http://127.0.0.1:<port>.

Usage: feedly_standin.py [port] [subscriptions.json]
  port 0 (the default) picks a free one; the first line printed is "port <n>".
  subscriptions.json: a JSON list of Feedly subscription objects; by default the two below.

  GET  /v3/auth/auth?redirect_uri=..&state=..  -> 302 to redirect_uri?code=<code>&state=<state>
  POST /v3/auth/token (form: code or refresh_token) -> {"access_token", "refresh_token", "id"}
  GET  /v3/subscriptions (Authorization: Oauth <access_token>) -> the subscription list, else 401
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlencode, urlparse

CODE = "standin-code"
ACCESS = "standin-access"
REFRESH = "standin-refresh"
SUBSCRIPTIONS = [
    {"id": "feed/http://127.0.0.1/feedly-one.rss", "title": "Feedly One",
     "categories": [{"id": "user/standin-user/category/news", "label": "News"}], "updated": 1394028420000},
    {"id": "feed/http://127.0.0.1/feedly-two.rss", "title": "Feedly Two", "categories": []},
]


class Handler(BaseHTTPRequestHandler):
    def answer(self, code, body=None, headers=()):
        self.send_response(code)
        for name, value in headers:
            self.send_header(name, value)
        data = json.dumps(body).encode() if body is not None else b""
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path == "/v3/auth/auth" and "redirect_uri" in query:
            target = query["redirect_uri"] + "?" + urlencode({"code": CODE, "state": query.get("state", "")})
            self.answer(302, None, [("Location", target)])
        elif url.path == "/v3/subscriptions":
            if self.headers.get("Authorization") == "Oauth " + ACCESS:
                self.answer(200, SUBSCRIPTIONS)
            else:
                self.answer(401, {"errorMessage": "token expired"})
        else:
            self.answer(404, {"errorMessage": "not found"})

    def do_POST(self):
        length = int(self.headers.get("Content-Length", "0"))
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode()).items()}
        if self.path == "/v3/auth/token" and (form.get("code") == CODE or form.get("refresh_token") == REFRESH):
            self.answer(200, {"access_token": ACCESS, "refresh_token": REFRESH, "id": "standin-user"})
        else:
            self.answer(401, {"errorMessage": "invalid grant"})

    def log_message(self, fmt, *args):
        sys.stderr.write(fmt % args + "\n")


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 0
    if len(sys.argv) > 2:
        with open(sys.argv[2]) as f:
            SUBSCRIPTIONS = json.load(f)
    server = HTTPServer(("127.0.0.1", port), Handler)
    print("port %d" % server.server_address[1], flush=True)
    server.serve_forever()
