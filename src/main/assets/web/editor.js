// Flag editor page. FlagEditorActivity calls the functions below through evaluateJavascript and
// gets the answers through the "App" interface. Scene units: the canvas is W x H (the longer side
// is 100); the view fits it into the window and applies zoom and pan on top.
"use strict";

// Extra keys kept in the object JSON (the activity reads hasControls, metadata, pathRadius/Sweep).
var PROPS = ["metadata", "hasControls", "lockMovementX", "lockMovementY", "pathRadius", "pathSweep"];
var canvas = new fabric.Canvas("canvas", { selection: false, preserveObjectStacking: true });
var W = 100, H = 100, base = 1, zoom = 1, panX = 0, panY = 0;
var steps = [], pos = -1, saved = "", guides = false, grid = null, fromCenter = false, keepRatio = false;
var quiet = false;

function obj(i) { return canvas.getObjects()[i]; }
function indexOf(o) { return canvas.getObjects().indexOf(o); }
function parse(s) { return typeof s === "string" ? JSON.parse(s) : s; }
function render() { canvas.requestRenderAll(); }

// Types go out in lower case ("text", "image"...); a bent text is rebuilt from pathRadius.
function replacer(k, v) {
    if (k === "type" && typeof v === "string") return v.toLowerCase();
    if (k === "path" && this.pathRadius !== undefined) return undefined;
    return v;
}
function serialize() {
    return JSON.stringify({ objects: canvas.getObjects().map(function (o) { return o.toObject(PROPS); }) }, replacer);
}
function describe(o) {
    var d = JSON.parse(JSON.stringify(o.toObject(PROPS), replacer));
    d.palette = palette(o);
    return JSON.stringify(d);
}

// The colours of an object: distinct fills, then distinct strokes, of all its parts.
function parts(o) { return o instanceof fabric.Group ? [].concat.apply([], o.getObjects().map(parts)) : [o]; }
function hex(c) { return typeof c === "string" && c && c !== "none" && c !== "transparent" ? "#" + new fabric.Color(c).toHex() : null; }
function palette(o) {
    var p = { fill: [], stroke: [] };
    parts(o).forEach(function (q) {
        ["fill", "stroke"].forEach(function (k) {
            var c = hex(q[k]);
            if (c && (k === "fill" || q.strokeWidth) && !p[k].some(function (e) { return e.rgb === c; })) p[k].push({ rgb: c });
        });
    });
    return p;
}

// Layer thumbnail, at most 128 px.
function thumb(o) {
    var v = o.visible, b = o.getBoundingRect();
    o.visible = true;
    try {
        return o.toDataURL({ format: "png", multiplier: 128 / Math.max(b.width, b.height, 0.01) });
    } finally {
        o.visible = v;
    }
}
function report(o) { App.jsSelectObject(indexOf(o), describe(o)); }
function update(o) { o.setCoords(); render(); App.jsUpdateObject(indexOf(o), describe(o)); }
function preview(o) { App.jsUpdateObjectPreview(indexOf(o), thumb(o)); }
function changed(o) { render(); preview(o); saveHistory(); }
function layers() { canvas.getObjects().forEach(function (o, i) { App.jsAddObject(i, thumb(o)); }); }
function select(o) {
    quiet = true;
    canvas.setActiveObject(o);
    quiet = false;
    render();
    report(o);
}
function add(o, meta) {
    if (meta) o.metadata = parse(meta);
    canvas.add(o);
    o.setCoords();
    App.jsAddObject(indexOf(o), thumb(o));
    select(o);
    saveHistory();
}
// Puts o in place of old at the same index.
function replace(old, o, meta) {
    var i = indexOf(old), active = canvas.getActiveObject() === old;
    o.metadata = meta ? parse(meta) : old.metadata;
    canvas.remove(old);
    canvas.insertAt(i, o);
    o.setCoords();
    if (active) {
        quiet = true;
        canvas.setActiveObject(o);
        quiet = false;
    }
    render();
}
function center(o) { o.setPositionByOrigin(new fabric.Point(W / 2, H / 2), "center", "center"); }
function fitIn(o, f) {
    var s = f * Math.min(W, H) / Math.max(o.width, o.height);
    o.set({ scaleX: s, scaleY: s });
    center(o);
}
function align(o, side) {
    o.setCoords();
    var b = o.getBoundingRect(), dx = 0, dy = 0;
    if (side === "left") dx = -b.left;
    if (side === "right") dx = W - b.left - b.width;
    if (side === "top") dy = -b.top;
    if (side === "bottom") dy = H - b.top - b.height;
    if (side === "centerX" || side === "center") dx = (W - b.width) / 2 - b.left;
    if (side === "centerY" || side === "center") dy = (H - b.height) / 2 - b.top;
    o.set({ left: o.left + dx, top: o.top + dy });
    o.setCoords();
}

// Where the point (0,0) of the shape's own path coordinates lies on the canvas. The shape
// classes compute paths in those coordinates, so a new path keeps that point in place.
function origin(o) {
    var m = o.calcTransformMatrix(), c = o;
    if (o instanceof fabric.Group) {
        c = o.getObjects()[0];
        m = fabric.util.multiplyTransformMatrices(m, c.calcOwnMatrix());
    }
    return fabric.util.transformPoint(new fabric.Point(-c.pathOffset.x, -c.pathOffset.y), m);
}
// Ring centre: the mean of the item centres.
function hub(o) {
    var k = o.getObjects(), p = new fabric.Point(0, 0);
    k.forEach(function (q) { p = p.add(q.getCenterPoint()); });
    return p.scalarDivide(k.length);
}
var TRANSFORM = ["scaleX", "scaleY", "angle", "skewX", "skewY", "flipX", "flipY", "opacity", "visible",
    "hasControls", "lockMovementX", "lockMovementY"];
// Gives o the transform of old, then moves it so that at(o) lands where at(old) was.
function keep(o, old, at) {
    var p = at(old);
    TRANSFORM.forEach(function (k) { o[k] = old[k]; });
    o.setCoords();
    o.setPositionByOrigin(o.getCenterPoint().add(p.subtract(at(o))), "center", "center");
    o.setCoords();
}

// Text on a circle of radius pathRadius: at the top reading clockwise (pathSweep 1), or at the
// bottom (pathSweep 0). The text keeps its centre.
function bend(o) {
    var c = o.getCenterPoint(), r = o.pathRadius, s = o.pathSweep ? 1 : 0, arc, d;
    if (r === undefined) {
        o.set("path", null);
    } else {
        arc = "A" + r + " " + r + " 0 1 " + s + " 0 ";
        d = "M0 " + (s ? r : -r) + " " + arc + (s ? -r : r) + " " + arc + (s ? r : -r);
        o.set({ path: new fabric.Path(d, { visible: false }), textAlign: "center" });
    }
    o.setPositionByOrigin(c, "center", "center");
    o.setCoords();
}

// The drawing of an SVG, in its viewport's coordinates (g.viewport: its width and height). Parts
// with no size, such as the empty rect of an exported template logo, are left out of its bounds.
async function svg(url, fill) {
    var r = await fabric.loadSVGFromURL(url), g = fabric.util.groupSVGElements(r.objects.filter(function (q) { return q && (q.width || q.height); }), r.options);
    // The fill replaces the default black of the drawing.
    parts(g).forEach(function (q) { if (fill && hex(q.fill) === "#000000") q.set("fill", fill); });
    g.viewport = r.options;
    return g;
}
async function enliven(j) {
    var o, v, sx, sy;
    if (typeof j.objects === "string") {
        // A template logo: "objects" is the uri of its exported SVG, whose viewport takes the
        // object's place and size.
        o = await svg(j.objects, j.fill);
        v = o.viewport;
        sx = (j.scaleX || 1) * (j.width || v.width) / v.width;
        sy = (j.scaleY || 1) * (j.height || v.height) / v.height;
        ["objects", "type", "width", "height", "fill", "scaleX", "scaleY"].forEach(function (k) { delete j[k]; });
        o.set(Object.assign(j, { left: (j.left || 0) + sx * o.left, top: (j.top || 0) + sy * o.top, scaleX: sx * o.scaleX, scaleY: sy * o.scaleY }));
    } else {
        if (j.type === "custom") j.type = j.objects ? "group" : j.path ? "path" : j.src ? "image" : j.radius ? "circle" : "rect";
        o = (await fabric.util.enlivenObjects([j]))[0];
    }
    if (o.pathRadius !== undefined) bend(o);
    return o;
}
async function scene(list) {
    var objects = await Promise.all(list.map(enliven));
    quiet = true;
    canvas.discardActiveObject();
    quiet = false;
    canvas.remove.apply(canvas, canvas.getObjects());
    objects.forEach(function (o) { canvas.add(o); o.setCoords(); });
    render();
}

// View

function fit() {
    base = Math.max(Math.min((innerWidth - 16) / W, (innerHeight - 16) / H), 0.01);
    canvas.setDimensions({ width: W * base, height: H * base });
    view();
}
function view() {
    var s = base * zoom;
    canvas.setViewportTransform([s, 0, 0, s, W * base * (1 - zoom) / 2 + panX * base, H * base * (1 - zoom) / 2 + panY * base]);
}
addEventListener("resize", fit);

// Grid image and centre guidelines, drawn over the scene on screen only.
canvas.on("after:render", function (e) {
    var x = e.ctx;
    if (x !== canvas.contextContainer || !(guides || grid)) return;
    x.save();
    x.transform.apply(x, canvas.viewportTransform);
    if (grid) x.drawImage(grid, 0, 0, W, H);
    if (guides) {
        x.strokeStyle = "rgba(0, 150, 255, 0.8)";
        x.lineWidth = 1 / (base * zoom);
        x.setLineDash([4 / (base * zoom)]);
        x.beginPath();
        x.moveTo(W / 2, 0);
        x.lineTo(W / 2, H);
        x.moveTo(0, H / 2);
        x.lineTo(W, H / 2);
        x.stroke();
    }
    x.restore();
});
// With guidelines on, a dragged object snaps its centre to them.
canvas.on("object:moving", function (e) {
    if (!guides) return;
    var c = e.target.getCenterPoint();
    if (Math.abs(c.x - W / 2) < 1) c.x = W / 2;
    if (Math.abs(c.y - H / 2) < 1) c.y = H / 2;
    e.target.setPositionByOrigin(c, "center", "center");
});
function selected(e) { if (!quiet && e.selected && e.selected[0]) report(e.selected[0]); }
canvas.on("selection:created", selected);
canvas.on("selection:updated", selected);
canvas.on("object:modified", function (e) {
    update(e.target);
    preview(e.target);
    saveHistory();
});

// Canvas, scene and history

function setBodyColor(color) { document.body.style.background = color; }
function initCanvas(w, h) {
    W = w;
    H = h;
    fit();
}
async function loadFromJSON(json, reset) {
    await scene(parse(json).objects);
    // The background stays where the scene puts it.
    if (obj(0)) obj(0).set({ hasControls: false, lockMovementX: true, lockMovementY: true });
    saved = serialize();
    if (reset) {
        steps = [saved];
        pos = 0;
        state();
    } else {
        saveHistory();
    }
    layers();
    App.jsLoadFinished(JSON.stringify({ w: Math.round(W), h: Math.round(H) }));
    App.toggleProgress(false);
}
// 1 when the scene differs from the one loaded or last saved (canvasJsonString).
function isEdited() { return serialize() !== saved ? 1 : 0; }
function canvasJsonString() {
    saved = serialize();
    return saved;
}
// PNG data URL of the scene, size pixels on the longer side.
function canvasToPNG(size) {
    var vpt = canvas.viewportTransform, url;
    canvas.viewportTransform = [1, 0, 0, 1, 0, 0];
    try {
        url = canvas.toDataURL({ format: "png", multiplier: size / Math.max(W, H), left: 0, top: 0, width: W, height: H });
    } finally {
        canvas.setViewportTransform(vpt);
    }
    return url;
}
function state() { App.jsSetUndoRedoState(String(pos > 0), pos < steps.length - 1); }
function saveHistory() {
    var s = serialize();
    if (s === steps[pos]) return;
    steps = steps.slice(0, pos + 1).concat(s).slice(-50);
    pos = steps.length - 1;
    state();
}
async function go(p) {
    if (p >= 0 && p < steps.length) {
        pos = p;
        await scene(JSON.parse(steps[p]).objects);
        layers();
        state();
    }
    App.toggleProgress(false);
}
function undo() { return go(pos - 1); }
function redo() { return go(pos + 1); }

function setGuidelines(show) {
    guides = show;
    render();
}
function setGrid(uri) {
    var img = new Image();
    grid = null;
    render();
    if (!uri) return;
    img.onload = function () {
        grid = img;
        render();
    };
    img.src = uri;
}
function zoomCanvas(factor) {
    zoom = factor;
    view();
}
function panCanvas(dx, dy) {
    panX += dx;
    panY += dy;
    view();
}
function panCanvasReset() {
    panX = 0;
    panY = 0;
    view();
}

// Adding objects

function addTxtObject() {
    var t = new fabric.FabricText("Text", { fontSize: 20, fill: "#000000" });
    center(t);
    add(t);
}
async function addSvgObject(url, fill) {
    var o = await svg(url, fill);
    fitIn(o, 0.5);
    add(o);
}
async function addImgObject(uri) {
    var o = await fabric.FabricImage.fromURL(uri);
    fitIn(o, 0.5);
    add(o);
}
async function addFromJSON(json) {
    var objects = await Promise.all(parse(json).objects.map(enliven));
    objects.forEach(function (o) {
        canvas.add(o);
        o.setCoords();
        App.jsAddObject(indexOf(o), thumb(o));
    });
    render();
    saveHistory();
}
// points: the corners drawn on the free-shape page, [{x, y}, ...]; edge: its stroke width.
function addPolygonObject(points, edge) {
    var o = new fabric.Polygon(parse(points), { fill: "#000000", stroke: "#000000", strokeWidth: edge, strokeUniform: true });
    fitIn(o, 0.5);
    add(o);
}
// The shape objects (com.pelrolix.torrono.shape): built in canvas coordinates, metadata is the
// shape's JSON, side an edge to put the object against.
async function addJsonObject(json, meta, side) {
    var o = (await fabric.util.enlivenObjects([parse(json)]))[0];
    if (!o.stroke) o.strokeWidth = 0;
    if (side) align(o, side);
    else center(o);
    add(o, meta);
}
function addPathObject(path, meta, side) {
    var o = new fabric.Path(path, { fill: "#000000", strokeWidth: 0 });
    if (side) align(o, side);
    add(o, meta);
}
function groupOf(paths, old) {
    var k = old ? old.getObjects() : [];
    return new fabric.Group(parse(paths).map(function (d, i) {
        var c = k[i % k.length];
        // new parts take turns in black and white, so that each half can be given its own colour
        return new fabric.Path(d, c ? { fill: c.fill, stroke: c.stroke, strokeWidth: c.strokeWidth } : { fill: i % 2 ? "#FFFFFF" : "#000000", strokeWidth: 0 });
    }));
}
function addGroupPathObject(paths, meta) { add(groupOf(paths), meta); }
function addStrokeObject(path, meta, width) { add(new fabric.Path(path, { fill: "", stroke: "#000000", strokeWidth: width }), meta); }

// Changing shapes. Sliders call these on every step and save the history themselves.

// extra: the stroke thickness (Wave); false from Chevron and Zigzag, which align afterwards.
function setObjectPath(i, path, meta, extra) {
    var o = obj(i), p = origin(o);
    o._setPath(path);
    if (typeof extra === "number") o.set("strokeWidth", extra);
    o.setCoords();
    o.setPositionByOrigin(o.getCenterPoint().add(p.subtract(origin(o))), "center", "center");
    o.setCoords();
    o.metadata = parse(meta);
    o.dirty = true;
    render();
}
function setGroupPathObject(i, paths, meta) {
    var o = obj(i), g = groupOf(paths, o);
    keep(g, o, origin);
    replace(o, g, meta);
}
async function setObjectJson(i, json, meta) {
    var n = (await fabric.util.enlivenObjects([parse(json)]))[0], o = obj(i);
    n.set({ fill: o.fill, stroke: o.stroke });
    keep(n, o, function (q) { return q.getCenterPoint(); });
    replace(o, n, meta);
}
// Makes object i (or the item of ring i) a ring of count copies: item size size, centres on a
// circle of radius radius, each turned outwards if rotate.
async function setRingArrayAt(i, count, radius, rotate, size) {
    var o = obj(i), ring = o.metadata && o.metadata.shape === "ring", item = ring ? o.getObjects()[0] : o;
    var kids = await Promise.all(Array.from({ length: count }, function () { return item.clone(PROPS); }));
    var s = size / Math.max(item.width, item.height);
    kids.forEach(function (k, n) {
        var a = 360 * n / count - 90;
        k.set({ scaleX: s, scaleY: s, angle: rotate ? a + 90 : 0 });
        k.setPositionByOrigin(new fabric.Point(radius * Math.cos(a * Math.PI / 180), radius * Math.sin(a * Math.PI / 180)), "center", "center");
    });
    var g = new fabric.Group(kids);
    if (ring) {
        keep(g, o, hub);
    } else {
        g.setPositionByOrigin(g.getCenterPoint().add(o.getCenterPoint().subtract(hub(g))), "center", "center");
    }
    replace(o, g, Object.assign({}, ring ? o.metadata : {}, { shape: "ring", count: count, radius: radius, width: size,
        rotate: rotate, logo: item instanceof fabric.Group, type: item.type.toLowerCase() }));
    if (!ring) report(g);
    changed(g);
}
function alignObject(i, side) {
    var o = obj(i);
    align(o, side);
    update(o);
}
function updateObjectPreview(i) { preview(obj(i)); }

// Object panel

function selectObjectAt(i) { select(obj(i)); }
function stack(i, j) {
    var o = obj(i);
    if (j < 1 || j >= canvas.getObjects().length) return;
    canvas.moveObjectTo(o, j);
    App.jsSwapObjectPreview(i, j);
    render();
    report(o);
    saveHistory();
}
function upObjectStack(i) { stack(i, i + 1); }
function downObjectStack(i) { stack(i, i - 1); }
function removeObjectAt(i) {
    canvas.remove(obj(i));
    App.jsRemoveObject(i);
    render();
    saveHistory();
}
async function cloneObjectAt(i) {
    var o = await obj(i).clone(PROPS);
    o.set({ left: o.left + 2, top: o.top + 2 });
    add(o);
}
function straightenObject(i) {
    var o = obj(i);
    o.rotate(Math.round(o.angle / 90) * 90 % 360);
    update(o);
}
function flipObject(i, axis) {
    var o = obj(i), k = axis === "x" ? "flipX" : "flipY";
    o.set(k, !o[k]);
    update(o);
}
function setObjectOpacity(i, value) {
    obj(i).set("opacity", value);
    render();
}
function rotateObject(i, angle) {
    obj(i).rotate(angle);
    obj(i).setCoords();
    render();
}
function setObjectVisibility(i, visible) {
    obj(i).set("visible", visible);
    render();
}
function setObjectLockState(i, locked) {
    var o = obj(i);
    o.set({ hasControls: !locked, lockMovementX: locked, lockMovementY: locked });
    render();
    report(o);
    saveHistory();
}
// Colour paletteIndex of the palette (fills, then strokes) becomes color on every part using it.
function setObjectColor2(i, paletteIndex, color) {
    var o = obj(i), p = palette(o), k = paletteIndex < p.fill.length ? "fill" : "stroke";
    var e = p[k][k === "fill" ? paletteIndex : paletteIndex - p.fill.length];
    if (!e) return;
    parts(o).forEach(function (q) { if (hex(q[k]) === e.rgb) q.set(k, color); });
    o.dirty = true;
    render();
}
async function setImgObject(i, uri) {
    var o = obj(i), w = o.width * o.scaleX, h = o.height * o.scaleY;
    await o.setSrc(uri);
    o.set({ scaleX: w / o.width, scaleY: h / o.height });
    o.setCoords();
    changed(o);
}

// Size and position. lock (the panel's align switch) moves in steps of 10.

function setObjectScaleRatio(i, keep) {
    keepRatio = keep;
    canvas.uniformScaling = keep;
}
function setScaleFromCenter(on) {
    fromCenter = on;
    canvas.centeredScaling = on;
}
function scaleBy(o, sx, sy) {
    var c = o.getCenterPoint();
    o.set({ scaleX: o.scaleX * sx, scaleY: o.scaleY * sy });
    if (fromCenter) o.setPositionByOrigin(c, "center", "center");
    update(o);
}
function scaleObject(i, sx, sy) { scaleBy(obj(i), sx, sy); }
function scaleWidthPercentObject(i, f) {
    var o = obj(i), k = f * W / (o.width * o.scaleX);
    scaleBy(o, k, keepRatio ? k : 1);
}
function scaleHeightPercentObject(i, f) {
    var o = obj(i), k = f * H / (o.height * o.scaleY);
    scaleBy(o, keepRatio ? k : 1, k);
}
function setObjectWidth(i, size, keep) {
    var o = obj(i), k = size / (o.width * o.scaleX);
    scaleBy(o, k, keep ? k : 1);
}
function setObjectHeight(i, size, keep) {
    var o = obj(i), k = size / (o.height * o.scaleY);
    scaleBy(o, keep ? k : 1, k);
}
function moveObjectXY(i, x, y) {
    obj(i).set({ left: x, top: y });
    update(obj(i));
}
// One step of the panel's arrow buttons: d units of key, ten times as many with lock.
function nudge(i, key, lock, d) {
    obj(i).set(key, obj(i)[key] + d * (lock ? 10 : 1));
    update(obj(i));
}
function moveObjectX(i, lock, d) { nudge(i, "left", lock, d); }
function moveObjectY(i, lock, d) { nudge(i, "top", lock, d); }
function skewObjectXY(i, x, y) {
    obj(i).set({ skewX: x, skewY: y });
    update(obj(i));
}
function skewObjectX(i, lock, d) { nudge(i, "skewX", lock, d); }
function skewObjectY(i, lock, d) { nudge(i, "skewY", lock, d); }

// Text

function setText(i, text) {
    obj(i).set("text", text);
    render();
}
function setTextSize(i, size) {
    obj(i).set("fontSize", size);
    render();
}
function setTextBold(i, on) {
    obj(i).set("fontWeight", on ? "bold" : "normal");
    changed(obj(i));
}
function setTextItalic(i, on) {
    obj(i).set("fontStyle", on ? "italic" : "normal");
    changed(obj(i));
}
function setTextUnderline(i, on) {
    obj(i).set("underline", on);
    changed(obj(i));
}
async function setTextFont(i, family) {
    // the font files ship with the app: assets font/<Family>-regular.ttf
    var o = obj(i), file = "../font/" + family.replace(/[^A-Za-z0-9-]/g, "") + "-regular.ttf";
    await new FontFace(family, "url(" + file + ")").load().then(function (face) {
        document.fonts.add(face);
    }).catch(function () {});
    fabric.cache.clearFontCache(family);
    o.set("fontFamily", family);
    bend(o);
    changed(o);
}
function setTextPath(i, on) {
    var o = obj(i);
    if (on) {
        if (o.pathRadius === undefined) o.pathRadius = Math.max(1, Math.round(o.width / 2));
        if (o.pathSweep === undefined) o.pathSweep = 1;
    } else {
        delete o.pathRadius;
        delete o.pathSweep;
    }
    bend(o);
    report(o);
    changed(o);
}
function setTextPathSweep(i, sweep) {
    obj(i).pathSweep = sweep;
    bend(obj(i));
    changed(obj(i));
}
function setTextPathRadius(i, d) {
    obj(i).pathRadius = Math.max(1, obj(i).pathRadius + d);
    bend(obj(i));
    changed(obj(i));
}
function setTextPathOffset(i, d) {
    obj(i).set("pathStartOffset", obj(i).pathStartOffset + d);
    changed(obj(i));
}
