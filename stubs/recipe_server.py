"""Stand-in for the app's recipe web service (recipes-backend.example and recipes.example), which
can't be had here. It serves the recipe lists from recipes.json, checks the comments posted to
add_comment.php and prints them, and serves placeholder.png for every image link.
Run: python3 stubs/recipe_server.py PORT. It listens on 127.0.0.1; the app reaches it through the
JVM's http.proxyHost/http.proxyPort, so request lines carry the absolute URL."""
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "recipes.json"), encoding="utf-8") as f:
    RECIPES = json.load(f)
FIELDS = ("id", "title", "category", "ingredient", "directions", "imgurlln", "imgurlfin", "videourl")
CATEGORIES = {"brzi": "Klasični", "cokoladni": "Čokoladni", "posni": "Posni", "vocni": "Voćni",
              "torte": "Torte", "pite": "Pite", "cvetni": "Cvetni"}


class Handler(BaseHTTPRequestHandler):
    def reply(self, body, kind="application/json"):
        if isinstance(body, dict):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        name = urlsplit(self.path).path.rsplit("/", 1)[-1]
        if name.endswith(".png"):
            with open(os.path.join(HERE, "placeholder.png"), "rb") as f:
                return self.reply(f.read(), "image/png")
        if name == "najnoviji.php":
            found = sorted(RECIPES, key=lambda r: r["id"], reverse=True)
        elif name == "receptnedelje.php":
            found = [r for r in RECIPES if r.get("week")]
        else:
            found = [r for r in RECIPES if r["category"] == CATEGORIES.get(name[:-len(".php")])]
        if not found:
            return self.reply({"success": 0, "message": "No recipes found"})
        self.reply({"success": 1, "recipes": [{k: r[k] for k in FIELDS} for r in found]})

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        form = parse_qs(self.rfile.read(length).decode("utf-8"))
        comment = {k: form.get(k, [""])[0] for k in ("name", "comm", "accept", "recipeid")}
        if not urlsplit(self.path).path.endswith("/add_comment.php"):
            return self.reply({"success": 0, "message": "Unknown endpoint"})
        if not comment["name"] or not comment["comm"]:
            return self.reply({"success": 0, "message": "Required field(s) missing"})
        if comment["recipeid"] not in {str(r["id"]) for r in RECIPES}:
            return self.reply({"success": 0, "message": "Unknown recipe"})
        print("comment:", json.dumps(comment, ensure_ascii=False), flush=True)
        self.reply({"success": 1})

    def log_message(self, *args):
        pass


ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
