// Drives the flag editor page (web/editor.html) the way FlagEditorActivity does: calls built like
// JsBridge builds them (strings in single quotes), answers recorded by a stand-in "App".
import { test, before, after } from 'node:test';
import assert from 'node:assert/strict';
import { launchBrowser, serveDir } from './pages.mjs';

const ROOT = new URL('../../../', import.meta.url).pathname;
const SCENE = JSON.stringify({ objects: [
  { type: 'rect', left: 0, top: 0, width: 100, height: 50, fill: '#FF0000', strokeWidth: 0 },
  { type: 'rect', left: 10, top: 10, width: 20, height: 10, fill: '#0000ff', strokeWidth: 0 },
] });
let server, browser;

before(async () => {
  server = await serveDir(ROOT + 'src/main/assets');
  browser = await launchBrowser();
});
after(async () => {
  await browser?.close();
  await server?.close();
});

// JsBridge.startCall/append*/evaluate: fn('text',1,true)
const js = (name, ...args) => `${name}(${args.map((a) => (typeof a === 'string' ? `'${a}'` : a)).join(',')})`;

// The editor with SCENE loaded (as BridgeWebViewClient kind 0 does); the build's copy of fabric
// is served from node_modules, everything off this machine is refused.
async function open() {
  const page = await browser.newPage({ viewport: { width: 420, height: 240 } });
  await page.route('**/*', (route) => {
    const url = route.request().url();
    if (url.endsWith('/web/lib/fabric.min.js')) return route.fulfill({ path: ROOT + 'node_modules/fabric/dist/index.min.js' });
    return url.startsWith(server.url) ? route.continue() : route.abort();
  });
  await page.addInitScript(() => {
    window.log = [];
    window.App = new Proxy({}, { get: (_, name) => (...args) => { window.log.push([name, ...args]); } });
  });
  await page.goto(`${server.url}/web/editor.html`);
  await page.evaluate(js('setBodyColor', '#EEEEEE'));
  await page.evaluate(js('initCanvas', 100.0, 50.0, false));
  await page.evaluate(js('loadFromJSON', SCENE, true));
  return page;
}
const run = (page, name, ...args) => page.evaluate(js(name, ...args));
const calls = (page, name) => page.evaluate((n) => log.filter((c) => c[0] === n).map((c) => c.slice(1)), name);
const last = async (page, name) => (await calls(page, name)).at(-1);
const json = async (page) => JSON.parse(await run(page, 'canvasJsonString')).objects;
// RGBA of pixel (x, y) of a PNG data URL, and its size.
const pixel = (page, url, x, y) => page.evaluate(([u, px, py]) => new Promise((done) => {
  const img = new Image();
  img.onload = () => {
    const c = document.createElement('canvas');
    c.width = img.width;
    c.height = img.height;
    c.getContext('2d').drawImage(img, 0, 0);
    done([img.width, img.height, ...c.getContext('2d').getImageData(px, py, 1, 1).data]);
  };
  img.src = u;
}), [url, x, y]);

test('loadFromJSON shows the scene, its layers and its size, then hides the progress', async () => {
  const page = await open();
  assert.deepEqual(await calls(page, 'jsLoadFinished'), [['{"w":100,"h":50}']]);
  const layers = await calls(page, 'jsAddObject');
  assert.deepEqual(layers.map((l) => l[0]), [0, 1]);
  assert.match(layers[1][1], /^data:image\/png;base64,/);
  assert.deepEqual(await calls(page, 'toggleProgress'), [[false]]);
  assert.deepEqual(await calls(page, 'jsSetUndoRedoState'), [['false', false]]);
  assert.equal(await run(page, 'isEdited'), 0);
  await page.close();
});

test('canvasToPNG renders the scene at the asked size whatever the zoom; the JSON loads back', async () => {
  const page = await open();
  await run(page, 'zoomCanvas', 2.4);
  await run(page, 'panCanvas', 10, 0);
  const png = await run(page, 'canvasToPNG', 200);
  assert.deepEqual(await pixel(page, png, 5, 5), [200, 100, 255, 0, 0, 255]);
  assert.deepEqual(await pixel(page, png, 40, 30), [200, 100, 0, 0, 255, 255]);
  const saved = await run(page, 'canvasJsonString');
  const objects = JSON.parse(saved).objects;
  assert.deepEqual(objects.map((o) => [o.type, o.left, o.hasControls]), [['rect', 0, false], ['rect', 10, true]]);
  await run(page, 'loadFromJSON', saved, true);
  assert.equal(await run(page, 'canvasJsonString'), saved);
  await page.close();
});

test('undo and redo step through the saved history', async () => {
  const page = await open();
  await run(page, 'moveObjectXY', 1, 30.0, 20.0);
  await run(page, 'saveHistory');
  assert.deepEqual(await last(page, 'jsSetUndoRedoState'), ['true', false]);
  assert.equal(await run(page, 'isEdited'), 1);
  await run(page, 'undo');
  assert.equal((await json(page))[1].left, 10);
  assert.deepEqual(await last(page, 'jsSetUndoRedoState'), ['false', true]);
  assert.equal((await calls(page, 'toggleProgress')).length, 2);
  await run(page, 'redo');
  assert.equal((await json(page))[1].left, 30);
  assert.deepEqual(await last(page, 'jsSetUndoRedoState'), ['true', false]);
  await page.close();
});

test('selecting and changing an object reports it to the panel', async () => {
  const page = await open();
  await run(page, 'selectObjectAt', 1);
  let [index, data] = await last(page, 'jsSelectObject');
  data = JSON.parse(data);
  assert.equal(index, 1);
  assert.deepEqual([data.type, data.hasControls, data.palette], ['rect', true, { fill: [{ rgb: '#0000FF' }], stroke: [] }]);
  await run(page, 'setObjectColor2', 1, 0, '#00FF00', true);
  await run(page, 'updateObjectPreview', 1);
  assert.equal((await last(page, 'jsUpdateObjectPreview'))[0], 1);
  await run(page, 'moveObjectX', 1, true, 1);
  [index, data] = await last(page, 'jsUpdateObject');
  assert.deepEqual([index, JSON.parse(data).left, JSON.parse(data).fill], [1, 20, '#00FF00']);
  await run(page, 'setObjectLockState', 1, true);
  assert.equal(JSON.parse((await last(page, 'jsSelectObject'))[1]).hasControls, false);
  await page.close();
});

test('dragging an object on the canvas selects it, reports its place and saves a step', async () => {
  const page = await open();
  // The 100 x 50 canvas fits the 420 x 240 window at 4.04 px a unit, from (8, 19).
  await page.mouse.move(8 + 20 * 4.04, 19 + 15 * 4.04);
  await page.mouse.down();
  await page.mouse.move(8 + 30 * 4.04, 19 + 15 * 4.04, { steps: 5 });
  await page.mouse.up();
  assert.equal((await last(page, 'jsSelectObject'))[0], 1);
  const [index, data] = await last(page, 'jsUpdateObject');
  assert.deepEqual([index, Math.round(JSON.parse(data).left)], [1, 20]);
  assert.deepEqual(await last(page, 'jsSetUndoRedoState'), ['true', false]);
  await page.close();
});

test('a shape keeps its path coordinates when setObjectPath changes its path', async () => {
  const page = await open();
  await run(page, 'addPathObject', 'M10 10 L20 10 L20 20 Z', '{"shape":"stripe","count":3}');
  assert.equal((await last(page, 'jsAddObject'))[0], 2);
  await run(page, 'scaleObject', 2, 2.0, 2.0);
  await run(page, 'setObjectPath', 2, 'M5 5 L20 10 L20 20 Z', '{"shape":"stripe","count":5}');
  const shape = (await json(page))[2];
  assert.deepEqual([shape.left, shape.top, shape.scaleX, shape.metadata.count], [0, 0, 2, 5]);
  // a group of stripes has two colours in its palette, so that the stripes can be coloured apart
  await run(page, 'addGroupPathObject', '["M0 0 L10 0 L10 5 Z","M0 5 L10 5 L10 10 Z","M0 10 L10 10 L10 15 Z"]', '{"shape":"cstripe","count":3}');
  assert.equal(await page.evaluate(() => palette(obj(3)).fill.length), 2);
  await page.close();
});

test('text goes on a circle and off again', async () => {
  const page = await open();
  await run(page, 'addTxtObject');
  await run(page, 'setTextPath', 2, true);
  const bent = JSON.parse((await last(page, 'jsSelectObject'))[1]);
  assert.equal(bent.pathSweep, 1);
  await run(page, 'setTextPathRadius', 2, 1);
  await run(page, 'setTextBold', 2, true);
  await run(page, 'setTextFont', 2, 'Liberation Serif');
  assert.ok(await page.evaluate(() => [...document.fonts].some((f) => f.family.includes('Liberation Serif') && f.status === 'loaded')));
  const saved = await run(page, 'canvasJsonString');
  const text = JSON.parse(saved).objects[2];
  assert.deepEqual([text.type, text.pathRadius, text.path, text.fontWeight, text.fontFamily],
    ['text', bent.pathRadius + 1, undefined, 'bold', 'Liberation Serif']);
  await run(page, 'loadFromJSON', saved, true);
  assert.equal(await page.evaluate(() => obj(2).width), 2 * (bent.pathRadius + 1));
  await run(page, 'setTextPath', 2, false);
  assert.equal((await json(page))[2].pathRadius, undefined);
  await page.close();
});

test('layers move, clone and go away', async () => {
  const page = await open();
  await run(page, 'addTxtObject');
  await run(page, 'downObjectStack', 2);
  assert.deepEqual(await last(page, 'jsSwapObjectPreview'), [2, 1]);
  assert.equal((await json(page))[1].type, 'text');
  await run(page, 'cloneObjectAt', 1);
  assert.deepEqual((await json(page)).map((o) => o.type), ['rect', 'text', 'rect', 'text']);
  assert.equal((await last(page, 'jsAddObject'))[0], 3);
  await run(page, 'removeObjectAt', 3);
  assert.deepEqual(await last(page, 'jsRemoveObject'), [3]);
  assert.equal((await json(page)).length, 3);
  await page.close();
});

test('setRingArrayAt makes a ring of the object around its centre', async () => {
  const page = await open();
  await run(page, 'setRingArrayAt', 1, 5, 10, true, 10);
  let ring = (await json(page))[1];
  assert.equal(ring.objects.length, 5);
  assert.deepEqual(ring.metadata, { shape: 'ring', count: 5, radius: 10, width: 10, rotate: true, logo: false, type: 'rect' });
  const hub = () => page.evaluate(() => Object.values(hub(obj(1))).map((v) => Math.round(v * 100) / 100));
  assert.deepEqual(await hub(), [20, 15]);
  await run(page, 'setRingArrayAt', 1, 6, 20.0, false, 5.0);
  ring = (await json(page))[1];
  assert.deepEqual([ring.objects.length, ring.metadata.radius], [6, 20]);
  assert.deepEqual(await hub(), [20, 15]);
  await page.close();
});

test('SVG emblems, images and free shapes are added', async () => {
  const page = await open();
  const svg = 'data:image/svg+xml,' + encodeURIComponent('<svg xmlns="http://www.w3.org/2000/svg" width="10" height="10"><circle cx="5" cy="5" r="5"/></svg>');
  await run(page, 'addSvgObject', svg, '#123456');
  const png = await page.evaluate(() => document.createElement('canvas').toDataURL());
  await run(page, 'addImgObject', png);
  await run(page, 'addPolygonObject', '[{"x":0.5,"y":0.05},{"x":0.9,"y":0.9},{"x":0.1,"y":0.9}]', 3);
  const added = (await json(page)).slice(2);
  assert.deepEqual(added.map((o) => [o.type, o.fill, o.strokeWidth]), [['circle', '#123456', 1], ['image', 'rgb(0,0,0)', 0], ['polygon', '#000000', 3]]);
  assert.deepEqual((await calls(page, 'jsAddObject')).slice(2).map((l) => l[0]), [2, 3, 4]);
  await page.close();
});

test('a template logo takes the place and size that the template gives it', async () => {
  const page = await open();
  // As SvgTemplate.exportSvg writes world_2's star, and as the editor gets it from Logo at a third of the size.
  const svg = 'data:image/svg+xml,' + encodeURIComponent('<svg xmlns="http://www.w3.org/2000/svg" width="80.00px" height="80.00px" viewBox="110.0 60.0 80.0 80.0">'
    + '<g id="emblem"><path d="M150,60 L188,87.6 L173.5,132.4 L126.5,132.4 L112,87.6 Z" fill="#F2C230"/><rect width="0" height="0" fill="rgba(0,0,0,0)"/></g></svg>');
  await run(page, 'loadFromJSON', JSON.stringify({ objects: [{ type: 'rect', width: 100, height: 66.7, fill: '#C98B1F' }, { type: 'group', objects: svg, fill: '#F2C230',
    left: 110 / 3, top: 20, width: 80, height: 80, scaleX: 1 / 3, scaleY: 1 / 3 }] }), true);
  const logo = (await json(page))[1];
  const box = [logo.left, logo.top, logo.left + logo.width * logo.scaleX, logo.top + logo.height * logo.scaleY];
  [112, 60, 188, 132.4].forEach((edge, i) => assert.ok(Math.abs(box[i] - edge / 3) < 0.5, `${box} around the star's ${edge / 3}`));
  await page.close();
});

test('guidelines and the grid show on screen only', async () => {
  const page = await open();
  const green = await page.evaluate(() => {
    const c = document.createElement('canvas');
    c.getContext('2d').fillStyle = '#00FF00';
    c.getContext('2d').fillRect(0, 0, 300, 150);
    return c.toDataURL();
  });
  await run(page, 'setGuidelines', true);
  await run(page, 'setGrid', green);
  await page.waitForFunction(() => canvas.lowerCanvasEl.getContext('2d').getImageData(5, 5, 1, 1).data[1] === 255);
  assert.deepEqual(await pixel(page, await run(page, 'canvasToPNG', 200), 5, 5), [200, 100, 255, 0, 0, 255]);
  await run(page, 'setGrid', '');
  await page.waitForFunction(() => canvas.lowerCanvasEl.getContext('2d').getImageData(5, 5, 1, 1).data[1] === 0);
  await page.close();
});
