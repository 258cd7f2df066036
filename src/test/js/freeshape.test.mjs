// Opens the free-shape page as FreeShapeActivity does (freeshape.html?c=<sides>&e=<stroke>).
import { test, before, after } from 'node:test';
import assert from 'node:assert/strict';
import { launchBrowser } from './pages.mjs';

const PAGE = new URL('../../main/assets/web/freeshape.html', import.meta.url).href;
let browser;

before(async () => { browser = await launchBrowser(); });
after(async () => { await browser?.close(); });

async function openShape(sides, stroke) {
  const page = await browser.newPage({ viewport: { width: 400, height: 400 } });
  await page.goto(`${PAGE}?c=${sides}&e=${stroke}`);
  return page;
}

test('the page draws a polygon with c corners and stroke width e', async () => {
  const page = await openShape(5, 3);
  const points = await page.evaluate(() => getPoints());
  assert.equal(points.length, 5);
  assert.deepEqual(points[0], { x: 0.5, y: 0.05 });
  assert.equal(await page.locator('circle').count(), 5);
  assert.equal(await page.getAttribute('#shape', 'stroke-width'), '3');
  await page.close();
});

test('dragging a corner moves that point only', async () => {
  const page = await openShape(4, 2);
  const before = await page.evaluate(() => getPoints());
  const box = await page.locator('circle').nth(0).boundingBox();
  await page.mouse.move(box.x + box.width / 2, box.y + box.height / 2);
  await page.mouse.down();
  await page.mouse.move(200, 200, { steps: 4 });
  await page.mouse.up();
  const after = await page.evaluate(() => getPoints());
  assert.deepEqual(after[0], { x: 0.5, y: 0.5 });
  assert.deepEqual(after.slice(1), before.slice(1));
  await page.close();
});
