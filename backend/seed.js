// Seeds the AppXML rows: every seed/feeds/<refCode>.json becomes a Parse File, its images
// (seed/images) are uploaded under their own names, and a row {refCode, jsonFile, jsonChangeTag}
// points at the feed. "{{files}}" in a feed stands for the URL the images are served under.
const fs = require('fs');
const path = require('path');

const [server, seedDir] = process.argv.slice(2);
const headers = {'X-Parse-Application-Id': 'photoframes', 'X-Parse-Master-Key': 'photoframes-master'};

async function call(method, url, body, type) {
  const res = await fetch(server + url, {method, body, headers: {...headers, 'Content-Type': type}});
  if (!res.ok) throw new Error(`${method} ${url}: ${res.status} ${await res.text()}`);
  return res.json();
}

async function upload(name, data, type) {
  return call('POST', '/files/' + name, data, type);
}

(async () => {
  const filesUrl = `${server}/files/photoframes/`;
  for (const image of fs.readdirSync(path.join(seedDir, 'images'))) {
    await upload(image, fs.readFileSync(path.join(seedDir, 'images', image)), 'image/png');
  }
  const feeds = fs.readdirSync(path.join(seedDir, 'feeds'));
  for (const feed of feeds) {
    const json = fs.readFileSync(path.join(seedDir, 'feeds', feed), 'utf8').split('{{files}}').join(filesUrl);
    const file = await upload('feed_' + feed, json, 'application/json');
    await call('POST', '/classes/AppXML', JSON.stringify({
      refCode: parseInt(feed, 10),
      jsonFile: {__type: 'File', name: file.name, url: file.url},
      jsonChangeTag: '1',
    }), 'application/json');
  }
  const open = {'*': true};
  await call('PUT', '/schemas/AppXML', JSON.stringify({
    classLevelPermissions: {find: open, get: open, count: open, create: {}, update: {}, delete: {}, addField: {}},
  }), 'application/json');
  console.log(`Seeded ${feeds.length} AppXML rows: ${feeds.map(f => parseInt(f, 10)).join(', ')}`);
})().catch(e => { console.error(e.message); process.exit(1); });
