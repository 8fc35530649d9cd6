// Stand-in for the chat server, written for this project's tests: a short check of the stand-in
// itself (start it, sign in, post a message, receive the socket event). Run: node --test test/
'use strict';
const test = require('node:test');
const assert = require('node:assert');
const { spawn } = require('node:child_process');
const path = require('node:path');
const https = require('node:https');
const ca = require('node:fs').readFileSync(path.join(__dirname, '..', 'cert.pem'));
const { io } = require('socket.io-client');

function start() {
  return new Promise((resolve, reject) => {
    const proc = spawn(process.execPath, [path.join(__dirname, '..', 'server.js'), '--port', '0']);
    proc.stdout.on('data', d => { const m = /listening (\d+) http (\d+)/.exec(String(d)); if (m) resolve({ proc, base: `https://127.0.0.1:${m[1]}`, admin: `http://127.0.0.1:${m[2]}` }); });
    proc.on('exit', code => reject(new Error('server exited ' + code)));
  });
}
async function call(base, cookie, fields) {
  const body = new URLSearchParams();
  for (const [k, v] of Object.entries(fields)) body.set(k, typeof v === 'string' && !['api', 'method'].includes(k) ? JSON.stringify(v) : typeof v === 'object' ? JSON.stringify(v) : String(v));
  return new Promise((resolve, reject) => {   // over HTTPS, trusting the stand-in's own certificate
    const req = https.request(`${base}/webapi/entry.cgi`, { method: 'POST', ca, headers: { 'content-type': 'application/x-www-form-urlencoded', ...(cookie ? { cookie } : {}) } }, res => {
      const parts = [];
      res.on('data', d => parts.push(d)).on('end', () => resolve({ json: JSON.parse(Buffer.concat(parts)), cookie: (res.headers['set-cookie'] || [''])[0].split(';')[0] }));
    }).on('error', reject);
    req.end(body.toString());
  });
}
const once = (sock, ev) => new Promise(r => sock.once(ev, r));

test('sign in, post, receive the socket event, lose the seat', async (t) => {
  const { proc, base, admin } = await start();
  t.after(() => proc.kill());
  assert.equal((await call(base, null, { api: 'SYNO.ChatPlus.Channel', method: 'list', version: 1 })).json.error.code, 119);
  const login = await call(base, null, { api: 'SYNO.API.Auth', method: 'login', version: 7, account: 'alice', passwd: 'alice-pass' });
  assert.ok(login.json.data.sid);
  const cookie = login.cookie;

  const sock = io(base, { path: '/synochatplus/socket.io', query: { client: 'mobile' }, extraHeaders: { cookie }, ca, transports: ['polling', 'websocket'] });
  t.after(() => sock.close());
  const init = await once(sock, 'client.init');
  assert.ok(init.id);
  sock.emit('client.initdone');

  const created = once(sock, 'client.post.create');
  const r = await call(base, cookie, { api: 'SYNO.ChatPlus.Post', method: 'create', version: 1, channel_ids: [1], message: 'hi @u:3', mobile_token: 't1', conn_id: init.id });
  assert.equal(r.json.success, true);
  const ev = await created;
  assert.equal(ev.message, 'hi @u:3');
  assert.deepEqual(ev.mentions, [3]);
  assert.equal(ev.post_id, r.json.data.posts[0].post_id);

  const lic = once(sock, 'client.license.update');
  await fetch(`${admin}/admin/seats`, { method: 'POST', body: JSON.stringify({ license_version: 10, seats: { alice: 0 } }) });
  assert.deepEqual(await lic, { user_ids: [2], license_type: 0 });
  assert.equal((await call(base, cookie, { api: 'SYNO.ChatPlus.Channel', method: 'list', version: 1 })).json.error.code, 1112);
});
