#!/usr/bin/env python3
"""Stand-in for the Obderen ad server that the banner widget asks for its campaigns.

The app reads the address from the setting campaigns_url (prefs com.obderen.sdk), whose default is
the string obderen_campaigns_url: http://localhost:8766/campaigns. This answers GET /campaigns with
one placeholder campaign, or with none when started with --empty.
usage: python3 stubs/server/ad_server.py [--empty] [port]
  the port defaults to 8766; port 0 picks a free one; the first line printed is "port <n>".
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

EMPTY = '--empty' in sys.argv
ARGS = [a for a in sys.argv[1:] if a != '--empty']
PORT = int(ARGS[0]) if ARGS else 8766


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path.split('?')[0] != '/campaigns':
            self.send_error(404)
            return
        campaigns = [] if EMPTY else [{'name': 'Placeholder campaign', 'url': 'http://localhost:%d/' % PORT}]
        body = json.dumps({'campaigns': campaigns}).encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    server = HTTPServer(('localhost', PORT), Handler)
    PORT = server.server_address[1]
    print('port %d' % PORT, flush=True)
    server.serve_forever()
