// Waving-flag scene for waver/index.html: a verlet cloth pinned to a pole, pushed by wind.
// Reads SETTINGS from index.html and talks to the app through the "Waver" interface.

var STEP = 1 / 60;
var NX = 16;
var FRAME_INTERVALS = { max: 0, normal: 1 / 30, battery_friendly: 1 / 15 };
var POLE_COLORS = { gold: 0xd4af37, silver: 0xc0c0c8, bronze: 0xcd7f32 };

var side = SETTINGS.hoisting === "sinister" ? -1 : 1;
var frameInterval = FRAME_INTERVALS[SETTINGS.timeStep] || 0;

var renderer = new THREE.WebGLRenderer({ antialias: true, powerPreference: SETTINGS.power });
renderer.setPixelRatio(window.devicePixelRatio);
document.body.appendChild(renderer.domElement);

var scene = new THREE.Scene();
scene.background = new THREE.Color(0x000000);
scene.add(new THREE.AmbientLight(0xffffff, 1.2));
var sun = new THREE.DirectionalLight(0xffffff, 2);
sun.position.set(4, 10, 8);
scene.add(sun);

var camera = new THREE.PerspectiveCamera(45, 1, 0.1, 2000);
var orbit = {
    dist: SETTINGS.camDistance,
    azimuth: SETTINGS.camAzimuth,
    polar: SETTINGS.camPolar,
    target: new THREE.Vector3(SETTINGS.camX, SETTINGS.camY, SETTINGS.camZ)
};

var loader = new THREE.TextureLoader();

// The background is seen from inside this sphere: the texture is flipped so that it reads the right way.
loader.load(SETTINGS.backgroundImage, function (texture) {
    texture.colorSpace = THREE.SRGBColorSpace;
    texture.wrapS = THREE.RepeatWrapping;
    texture.repeat.x = -1;
    var sky = new THREE.Mesh(new THREE.SphereGeometry(500, 48, 24),
        new THREE.MeshBasicMaterial({ map: texture, side: THREE.BackSide }));
    sky.rotation.y = Math.PI / 2;
    scene.add(sky);
});

// Cloth state; filled by buildScene once the flag image size is known.
var cloth = null;
var wind = { direction: SETTINGS.windDirection, speed: SETTINGS.windSpeed, target: null, change: 0 };

loader.load(SETTINGS.flagImage, function (texture) {
    texture.colorSpace = THREE.SRGBColorSpace;
    texture.anisotropy = renderer.capabilities.getMaxAnisotropy();
    buildScene(texture.image.width / texture.image.height, texture);
}, undefined, function () {
    buildScene(1.5, null);
});

function addPole(from, to, radius, material) {
    var dir = new THREE.Vector3().subVectors(to, from);
    var pole = new THREE.Mesh(new THREE.CylinderGeometry(radius, radius, dir.length(), 16), material);
    pole.position.copy(from).addScaledVector(dir, 0.5);
    pole.quaternion.setFromUnitVectors(new THREE.Vector3(0, 1, 0), dir.normalize());
    scene.add(pole);
}

function addFinial(at, radius, material) {
    var finial = new THREE.Mesh(new THREE.SphereGeometry(radius * 2, 16, 12), material);
    finial.position.copy(at);
    scene.add(finial);
}

// Orientation names the image edge that is shown at the top; left and right turn it a quarter.
function imageUv(x, y) {
    switch (SETTINGS.orientation) {
        case "bottom": return [1 - x, y];
        case "left": return [y, x];
        case "right": return [1 - y, 1 - x];
        default: return [x, 1 - y];
    }
}

function buildScene(imageAspect, texture) {
    var turned = SETTINGS.orientation === "left" || SETTINGS.orientation === "right";
    var aspect = turned ? 1 / imageAspect : imageAspect;
    var height = 3;
    var width = height * aspect;
    var radius = SETTINGS.poleThickness;
    var material = new THREE.MeshPhongMaterial({ color: POLE_COLORS[SETTINGS.poleMaterial] || POLE_COLORS.silver,
        specular: 0xffffff, shininess: 80 });

    // The cloth is laid out from its top-left corner o along ex (image x) and ey (image y).
    var o, ex, ey, pinned;
    if (SETTINGS.poleType === "horizontal") {
        // A bar across the top; the flag hangs from its top edge.
        var left = new THREE.Vector3(-width / 2 - 0.4, 8, 0), right = new THREE.Vector3(width / 2 + 0.4, 8, 0);
        addPole(left, right, radius, material);
        addFinial(left, radius, material);
        addFinial(right, radius, material);
        o = new THREE.Vector3(-width / 2, 8 - radius, 0);
        ex = new THREE.Vector3(1, 0, 0);
        ey = new THREE.Vector3(0, -1, 0);
        pinned = function (i, j) { return j === 0; };
    } else {
        // Vertical, or an outrigger leaning 45 degrees away from the hoist side.
        var tilt = SETTINGS.poleType === "outrigger" ? -side * Math.PI / 4 : 0;
        var axis = new THREE.Vector3(0, 0, 1);
        var up = new THREE.Vector3(0, 1, 0).applyAxisAngle(axis, tilt);
        var base = SETTINGS.poleType === "outrigger" ? new THREE.Vector3(-side * 3, 3, 0) : new THREE.Vector3(-side * width / 2, 0, 0);
        var top = base.clone().addScaledVector(up, SETTINGS.poleType === "outrigger" ? 6 : 8);
        addPole(base, top, radius, material);
        addFinial(top, radius, material);
        ex = new THREE.Vector3(1, 0, 0).applyAxisAngle(axis, tilt);
        ey = new THREE.Vector3(0, -1, 0).applyAxisAngle(axis, tilt);
        var hoist = top.clone().addScaledVector(up, -0.2);
        o = side > 0 ? hoist : hoist.clone().addScaledVector(ex, -width);
        pinned = function (i) { return side > 0 ? i === 0 : i === NX; };
    }

    var ny = Math.max(4, Math.round(NX / aspect));
    var count = (NX + 1) * (ny + 1);
    var pos = new Float32Array(count * 3);
    var uv = new Float32Array(count * 2);
    var fixed = new Uint8Array(count);
    var index = [];
    for (var j = 0; j <= ny; j++) {
        for (var i = 0; i <= NX; i++) {
            var k = j * (NX + 1) + i;
            var p = o.clone().addScaledVector(ex, width * i / NX).addScaledVector(ey, height * j / ny);
            p.toArray(pos, k * 3);
            var t = imageUv(i / NX, j / ny);
            uv[k * 2] = t[0];
            uv[k * 2 + 1] = t[1];
            fixed[k] = pinned(i, j) ? 1 : 0;
            if (i < NX && j < ny) {
                index.push(k, k + NX + 1, k + 1, k + 1, k + NX + 1, k + NX + 2);
            }
        }
    }
    var geometry = new THREE.BufferGeometry();
    geometry.setAttribute("position", new THREE.BufferAttribute(pos, 3));
    geometry.setAttribute("uv", new THREE.BufferAttribute(uv, 2));
    geometry.setIndex(index);
    geometry.computeVertexNormals();
    var mesh = new THREE.Mesh(geometry, new THREE.MeshLambertMaterial({ map: texture, side: THREE.DoubleSide }));
    mesh.frustumCulled = false;
    scene.add(mesh);

    cloth = { ny: ny, pos: pos, prev: new Float32Array(pos), fixed: fixed, geometry: geometry,
        dx: width / NX, dy: height / ny };
    requestFrame();
}

// Wind comes from its direction in compass degrees (north is -z); the hoist side mirrors it.
function windVector() {
    var a = wind.direction * Math.PI / 180;
    return new THREE.Vector3(-Math.sin(a) * side, 0, Math.cos(a));
}

function updateWind(dt) {
    if (SETTINGS.windControl !== "random") {
        return;
    }
    wind.change -= dt;
    if (wind.change <= 0) {
        wind.target = { direction: SETTINGS.windDirection + (Math.random() - 0.5) * 120, speed: 3 + Math.random() * 15 };
        wind.change = 4 + Math.random() * 4;
    }
    wind.direction += (wind.target.direction - wind.direction) * dt * 0.5;
    wind.speed += (wind.target.speed - wind.speed) * dt * 0.5;
}

var simTime = 0;

function simulate(dt) {
    updateWind(dt);
    simTime += dt;
    var pos = cloth.pos, prev = cloth.prev, fixed = cloth.fixed;
    var normal = cloth.geometry.attributes.normal.array;
    var w = windVector();
    for (var k = 0; k < fixed.length; k++) {
        if (fixed[k]) {
            continue;
        }
        var b = k * 3;
        // Gusts run along the cloth, so the flag ripples instead of standing still.
        var gust = wind.speed * (1 + 0.35 * Math.sin(simTime * 5 - (k % (NX + 1)) * 0.45) + 0.15 * Math.sin(simTime * 1.3));
        var vx = pos[b] - prev[b], vy = pos[b + 1] - prev[b + 1], vz = pos[b + 2] - prev[b + 2];
        var rx = w.x * gust - vx / dt, ry = -vy / dt, rz = w.z * gust - vz / dt;
        var push = (normal[b] * rx + normal[b + 1] * ry + normal[b + 2] * rz) * 2;
        var ax = rx * 1.4 + normal[b] * push;
        var ay = ry * 1.4 + normal[b + 1] * push - 9.8;
        var az = rz * 1.4 + normal[b + 2] * push;
        prev[b] = pos[b]; prev[b + 1] = pos[b + 1]; prev[b + 2] = pos[b + 2];
        pos[b] += vx * 0.99 + ax * dt * dt;
        pos[b + 1] += vy * 0.99 + ay * dt * dt;
        pos[b + 2] += vz * 0.99 + az * dt * dt;
    }
    for (var n = 0; n < 12; n++) {
        for (var j = 0; j <= cloth.ny; j++) {
            for (var i = 0; i <= NX; i++) {
                var c = j * (NX + 1) + i;
                if (i < NX) {
                    constrain(c, c + 1, cloth.dx);
                }
                if (j < cloth.ny) {
                    constrain(c, c + NX + 1, cloth.dy);
                }
            }
        }
    }
}

// Moves two particles toward their rest distance; a pinned one does not move.
function constrain(a, b, rest) {
    var pos = cloth.pos, fa = cloth.fixed[a], fb = cloth.fixed[b];
    if (fa && fb) {
        return;
    }
    var x = pos[b * 3] - pos[a * 3], y = pos[b * 3 + 1] - pos[a * 3 + 1], z = pos[b * 3 + 2] - pos[a * 3 + 2];
    var d = Math.sqrt(x * x + y * y + z * z) || rest;
    var f = (d - rest) / d;
    var wa = fa ? 0 : fb ? 1 : 0.5, wb = fb ? 0 : fa ? 1 : 0.5;
    pos[a * 3] += x * f * wa; pos[a * 3 + 1] += y * f * wa; pos[a * 3 + 2] += z * f * wa;
    pos[b * 3] -= x * f * wb; pos[b * 3 + 1] -= y * f * wb; pos[b * 3 + 2] -= z * f * wb;
}

// "portrait" keeps the scene upright for a portrait screen, so a landscape view shows it turned.
function resize() {
    var w = window.innerWidth, h = window.innerHeight;
    var turn = SETTINGS.wallRotate === "portrait" && w > h;
    renderer.setSize(turn ? h : w, turn ? w : h);
    renderer.domElement.style.transform = turn ? "translate(0, " + h + "px) rotate(-90deg)" : "";
    camera.aspect = turn ? h / w : w / h;
    camera.updateProjectionMatrix();
    updateCamera();
}

function updateCamera() {
    var s = Math.sin(orbit.polar) * orbit.dist;
    camera.position.set(orbit.target.x + s * Math.sin(orbit.azimuth),
        orbit.target.y + Math.cos(orbit.polar) * orbit.dist,
        orbit.target.z + s * Math.cos(orbit.azimuth));
    camera.lookAt(orbit.target);
    if (paused) {
        renderer.render(scene, camera);
    }
}

function saveOrbit() {
    Waver.jsSaveOrbitControls(orbit.dist, orbit.azimuth, orbit.polar, orbit.target.x, orbit.target.y, orbit.target.z);
}

// Orbit control: one pointer orbits, two pointers pinch to zoom and move together to pan.
var pointers = {};
var moved = false;
var canvas = renderer.domElement;

function pinch() {
    var ids = Object.keys(pointers);
    var a = pointers[ids[0]], b = pointers[ids[1]];
    return { d: Math.hypot(a.x - b.x, a.y - b.y), x: (a.x + b.x) / 2, y: (a.y + b.y) / 2 };
}

canvas.addEventListener("pointerdown", function (e) {
    canvas.setPointerCapture(e.pointerId);
    pointers[e.pointerId] = { x: e.clientX, y: e.clientY };
    moved = false;
});

canvas.addEventListener("pointermove", function (e) {
    var p = pointers[e.pointerId];
    if (!p) {
        return;
    }
    var count = Object.keys(pointers).length;
    var h = canvas.clientHeight;
    if (count === 1) {
        orbit.azimuth -= 2 * Math.PI * (e.clientX - p.x) / h;
        orbit.polar = Math.min(Math.PI - 0.01, Math.max(0.01, orbit.polar - 2 * Math.PI * (e.clientY - p.y) / h));
        p.x = e.clientX;
        p.y = e.clientY;
    } else if (count === 2) {
        var before = pinch();
        p.x = e.clientX;
        p.y = e.clientY;
        var after = pinch();
        orbit.dist = Math.min(100, Math.max(2, orbit.dist * before.d / after.d));
        var scale = 2 * orbit.dist * Math.tan(camera.fov * Math.PI / 360) / h;
        var right = new THREE.Vector3().setFromMatrixColumn(camera.matrix, 0);
        var up = new THREE.Vector3().setFromMatrixColumn(camera.matrix, 1);
        orbit.target.addScaledVector(right, -(after.x - before.x) * scale).addScaledVector(up, (after.y - before.y) * scale);
    }
    moved = true;
    updateCamera();
});

function pointerEnd(e) {
    delete pointers[e.pointerId];
    if (moved && Object.keys(pointers).length === 0) {
        moved = false;
        saveOrbit();
    }
}

canvas.addEventListener("pointerup", pointerEnd);
canvas.addEventListener("pointercancel", pointerEnd);

canvas.addEventListener("wheel", function (e) {
    e.preventDefault();
    orbit.dist = Math.min(100, Math.max(2, orbit.dist * (e.deltaY > 0 ? 1.1 : 1 / 1.1)));
    updateCamera();
    saveOrbit();
}, { passive: false });

window.addEventListener("resize", resize);

var fpsLabel = document.getElementById("fps");
fpsLabel.style.display = SETTINGS.fpsShow === "fps_show" ? "block" : "none";

var paused = false;
var started = false;
var frameId = 0;
var lastFrame = 0;
var pending = 0;
var fpsFrames = 0;
var fpsStart = 0;

function requestFrame() {
    frameId = requestAnimationFrame(frame);
}

function frame(now) {
    requestFrame();
    now /= 1000;
    if (now - lastFrame < frameInterval - 0.002) {
        return;
    }
    pending += lastFrame ? Math.min(now - lastFrame, 0.1) : 0;
    lastFrame = now;
    while (pending >= STEP) {
        simulate(STEP);
        pending -= STEP;
    }
    cloth.geometry.attributes.position.needsUpdate = true;
    cloth.geometry.computeVertexNormals();
    renderer.render(scene, camera);

    fpsFrames++;
    if (now - fpsStart >= 1) {
        fpsLabel.textContent = Math.round(fpsFrames / (now - fpsStart)) + " fps";
        fpsFrames = 0;
        fpsStart = now;
    }
    if (!started) {
        started = true;
        Waver.jsAnimationStarted();
    }
}

function pauseAnimation() {
    paused = true;
    cancelAnimationFrame(frameId);
}

function playAnimation() {
    if (!paused) {
        return;
    }
    paused = false;
    lastFrame = 0;
    requestFrame();
}

resize();
