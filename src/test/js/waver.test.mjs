// Loads the waving-flag page the way WaverController.attachWebView does and checks its jobs.
import { test, before, after } from 'node:test';
import assert from 'node:assert/strict';
import { readFileSync, writeFileSync, mkdirSync, mkdtempSync, cpSync, rmSync } from 'node:fs';
import { tmpdir } from 'node:os';
import { join } from 'node:path';
import { deflateSync, crc32 } from 'node:zlib';
import { launchBrowser, serveDir } from './pages.mjs';

const ROOT = new URL('../../../', import.meta.url).pathname;

// The default settings, read from WaverController's defaultSettings and option arrays.
function javaDefaults() {
  const src = readFileSync(join(ROOT, 'src/main/java/app/torrono/ui/WaverController.java'), 'utf8');
  const arrays = {};
  for (const m of src.matchAll(/String\[\] (\w+) = \{([^}]*)\}/g)) arrays[m[1]] = JSON.parse(`[${m[2]}]`);
  const defaults = {};
  for (const m of src.matchAll(/defaultSettings\.put\("(\w+)", (?:"([^"]*)"|(\w+)\[(\d)\])\)/g)) {
    defaults[m[1]] = m[2] ?? arrays[m[3]][m[4]];
  }
  return defaults;
}

// A w x h RGBA PNG, left half red and right half blue.
function png(w, h) {
  const chunk = (type, data) => {
    const out = Buffer.alloc(12 + data.length);
    out.writeUInt32BE(data.length, 0);
    out.write(type, 4, 'latin1');
    data.copy(out, 8);
    out.writeUInt32BE(crc32(out.subarray(4, 8 + data.length)), 8 + data.length);
    return out;
  };
  const header = Buffer.alloc(13);
  header.writeUInt32BE(w, 0);
  header.writeUInt32BE(h, 4);
  header.set([8, 6, 0, 0, 0], 8);
  const rows = Buffer.alloc(h * (1 + w * 4));
  for (let y = 0; y < h; y++) {
    for (let x = 0; x < w; x++) rows.set(x < w / 2 ? [255, 0, 0, 255] : [0, 0, 255, 255], y * (1 + w * 4) + 1 + x * 4);
  }
  return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', header),
    chunk('IDAT', deflateSync(rows)), chunk('IEND', Buffer.alloc(0))]);
}

let dir, server, browser, pageCount = 0;

before(async () => {
  dir = mkdtempSync(join(tmpdir(), 'waver-'));
  cpSync(join(ROOT, 'src/main/assets/waver'), join(dir, 'waver'), { recursive: true });
  mkdirSync(join(dir, 'waver/lib'), { recursive: true });
  cpSync(join(ROOT, 'node_modules/three/build/three.min.js'), join(dir, 'waver/lib/three.min.js'));
  mkdirSync(join(dir, 'saved'));
  writeFileSync(join(dir, 'saved/flag_waver.png'), png(16, 8));
  writeFileSync(join(dir, 'saved/background.png'), png(8, 8));
  server = await serveDir(dir);
  browser = await launchBrowser(['--enable-unsafe-swiftshader']);
});

after(async () => {
  await browser?.close();
  await server?.close();
  rmSync(dir, { recursive: true, force: true });
});

// Fills the placeholders as attachWebView does, with some settings changed, and opens the page.
async function openWaver(changes = {}) {
  let html = readFileSync(join(dir, 'waver/index.html'), 'utf8')
    .replace('A4J_FLAG_IMAGE', `${server.url}/saved/flag_waver.png`)
    .replace('A4J_BACKGROUND_IMAGE', `${server.url}/saved/background.png`);
  for (const [key, value] of Object.entries({ ...javaDefaults(), ...changes })) html = html.replace(key, value);
  const name = `page${++pageCount}.html`;
  writeFileSync(join(dir, 'waver', name), html);
  const page = await browser.newPage({ viewport: { width: 360, height: 640 } });
  const errors = [];
  page.on('pageerror', (e) => errors.push(e.message));
  await page.addInitScript(() => {
    window.Waver = {
      saves: [],
      started: 0,
      jsSaveOrbitControls(...args) { this.saves.push(args); },
      jsAnimationStarted() { this.started++; },
    };
  });
  await page.goto(`${server.url}/waver/${name}`);
  await page.waitForFunction(() => Waver.started === 1);
  assert.deepEqual(errors, []);
  return page;
}

// Mean x and z of the loose cloth minus those of the pinned edge, after the wind has blown a while.
function drift(page) {
  return page.evaluate(async () => {
    await new Promise((r) => setTimeout(r, 1500));
    const sum = { x: [0, 0], z: [0, 0], n: [0, 0] };
    for (let k = 0; k < cloth.fixed.length; k++) {
      const f = cloth.fixed[k];
      sum.x[f] += cloth.pos[k * 3];
      sum.z[f] += cloth.pos[k * 3 + 2];
      sum.n[f]++;
    }
    return { x: sum.x[0] / sum.n[0] - sum.x[1] / sum.n[1], z: sum.z[0] / sum.n[0] - sum.z[1] / sum.n[1] };
  });
}

test('default settings fly the flag downwind and report the first frame', async () => {
  const page = await openWaver();
  const d = await drift(page);
  // Wind from 225 degrees (south-west) blows toward +x and -z.
  assert.ok(d.x > 1 && d.z < 0, JSON.stringify(d));
  assert.equal(await page.isVisible('#fps'), false);
  assert.equal(await page.evaluate(() => Waver.started), 1);
  await page.close();
});

test('sinister hoisting, a turned image and the fps counter follow the settings', async () => {
  const page = await openWaver({ A4J_HOISTING: 'sinister', A4J_ORIENTATION: 'left', A4J_FPS_SHOW: 'fps_show' });
  const d = await drift(page);
  assert.ok(d.x < -0.3, JSON.stringify(d));
  // The 2:1 image is turned upright, so the 3-unit hoist gives a 1.5-unit fly.
  assert.ok(Math.abs(await page.evaluate(() => cloth.dx * NX) - 1.5) < 1e-6);
  assert.match(await page.textContent('#fps'), /^\d+ fps$/);
  await page.close();
});

test('pauseAnimation stops the cloth and playAnimation moves it again', async () => {
  const page = await openWaver();
  const snapshot = () => page.evaluate(async () => {
    await new Promise((r) => setTimeout(r, 300));
    return Array.from(cloth.pos);
  });
  await page.evaluate(() => pauseAnimation());
  assert.deepEqual(await snapshot(), await snapshot());
  await page.evaluate(() => playAnimation());
  assert.notDeepEqual(await snapshot(), await snapshot());
  await page.close();
});

test('dragging and zooming the view report the camera', async () => {
  const page = await openWaver();
  await page.mouse.move(180, 320);
  await page.mouse.down();
  await page.mouse.move(280, 320, { steps: 5 });
  await page.mouse.up();
  let saves = await page.evaluate(() => Waver.saves);
  assert.equal(saves.length, 1);
  const [dist, azimuth, polar, x, y, z] = saves[0];
  assert.ok(azimuth < -0.5, String(azimuth));
  assert.deepEqual([dist, polar, x, y, z], [12, Math.PI / 2, 0, 5, 0]);
  await page.mouse.wheel(0, 100);
  saves = await page.evaluate(() => Waver.saves);
  assert.ok(Math.abs(saves[1][0] - 13.2) < 1e-9, String(saves[1][0]));
  await page.close();
});
