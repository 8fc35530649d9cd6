#!/usr/bin/env node
// Stand-in for the chat server, written for this project's tests.
// Usage: node server.js --port N   (HTTPS on 127.0.0.1:N only, with the self-signed cert.pem for 127.0.0.1;
// prints "listening N http M" when ready, M being a second, plain HTTP port)
// Serves the web API (POST/GET /webapi/<path>), the realtime channel (socket.io at
// /synochatplus/socket.io), the Meet socket, sticker images and a placeholder meeting page. The plain HTTP
// port serves its own admin call (/admin/<action>, JSON) that tests use to set up state, and the same web API
// (a sign-in with HTTPS off, which the app refuses). All state is in memory.
'use strict';
const fs = require('fs');
const http = require('http');
const https = require('https');
const { Server } = require('socket.io');
const { ApiError, decodeParams, parseCookies, parseMultipart, png } = require('./util');
const st = require('./state');
const { pushPayloads, callJoined, dispatch, createPost, joinTeam, channelJoined, channelCreated } = require('./api');
const { S } = st;

const portArg = process.argv.indexOf('--port');
const PORT = Number(portArg > 0 ? process.argv[portArg + 1] : process.env.PORT || 0);

function readBody(req) {
  return new Promise((resolve, reject) => {
    const parts = [];
    req.on('data', d => parts.push(d));
    req.on('end', () => resolve(Buffer.concat(parts)));
    req.on('error', reject);
  });
}
function sendJson(res, code, obj, headers = {}) {
  const body = Buffer.from(JSON.stringify(obj));
  res.writeHead(code, { 'Content-Type': 'application/json; charset=utf-8', 'Content-Length': body.length, ...headers });
  res.end(body);
}
function sendBytes(res, buf, type, name) {
  const headers = { 'Content-Type': type || 'application/octet-stream', 'Content-Length': buf.length };
  if (name) headers['Content-Disposition'] = `attachment; filename*=UTF-8''${encodeURIComponent(name)}`;
  res.writeHead(200, headers);
  res.end(buf);
}

// ---------------------------------------------------------------- web API
async function webapi(req, res, url) {
  const body = req.method === 'POST' ? await readBody(req) : Buffer.alloc(0);
  const ctype = req.headers['content-type'] || '';
  const params = decodeParams(url.searchParams);
  const ctx = { baseUrl: `${req.socket.encrypted ? 'https' : 'http'}://${req.headers.host}` };
  if (/multipart\/form-data/i.test(ctype)) {
    const { fields, files } = parseMultipart(body, ctype);
    for (const [k, v] of Object.entries(fields)) params[k] = ['api', 'method', 'version'].includes(k) ? v : v;   // plain text parts
    ctx.files = files;
  } else if (body.length) {
    Object.assign(params, decodeParams(new URLSearchParams(body.toString('utf8'))));
  }
  const cookies = parseCookies(req.headers.cookie);
  ctx.sid = params._sid != null ? String(params._sid) : cookies.id;
  const out = dispatch(ctx, params);
  if (out.binary) return sendBytes(res, out.binary, out.type, out.name);
  const headers = {};
  if (ctx.setCookie) headers['Set-Cookie'] = `id=${ctx.setCookie}; Path=/; HttpOnly`;
  if (params.api === 'SYNO.API.Auth' && params.method === 'logout') headers['Set-Cookie'] = 'id=; Path=/; Max-Age=0';
  sendJson(res, 200, out, headers);
}

// ---------------------------------------------------------------- admin call (tests only)
const userRef = v => { const u = typeof v === 'string' && !/^\d+$/.test(v) ? [...S.users.values()].find(x => x.username === v) : S.users.get(Number(v)); if (!u) throw new ApiError(404, { user: v }); return u; };
const teamRef = v => { const t = typeof v === 'string' && !/^\d+$/.test(v) ? [...S.teams.values()].find(x => x.name === v) : S.teams.get(Number(v)); if (!t) throw new ApiError(403, { team: v }); return t; };
const chanRef = v => { const c = typeof v === 'string' && !/^\d+$/.test(v) ? [...S.channels.values()].find(x => x.name === v) : S.channels.get(Number(v)); if (!c) throw new ApiError(403, { channel: v }); return c; };

function setSeats(b) {
  const before = S.seats ? { ...S.seats } : null;
  if (b.license_version != null) S.licenseVersion = Number(b.license_version);
  if (S.licenseVersion < 10) S.seats = null;
  else {
    if (!S.seats) S.seats = Object.fromEntries([...S.users.keys()].map(id => [id, b.default_license_type == null ? 1 : Number(b.default_license_type)]));
    for (const [ref, type] of Object.entries(b.seats || {})) S.seats[userRef(ref).user_id] = Number(type) === 1 ? 1 : 0;
  }
  const typeOf = (seats, id) => (seats ? (seats[id] === 1 ? 1 : 0) : 1);
  const changed = [...S.users.keys()].filter(id => typeOf(before, id) !== typeOf(S.seats, id));
  st.toAll('client.versions', versions());
  for (const type of [0, 1]) {
    const ids = changed.filter(id => typeOf(S.seats, id) === type);
    if (ids.length) st.toAll('client.license.update', { user_ids: ids, license_type: type });
  }
  return { license_version: S.licenseVersion, seats: S.seats, changed };
}
const ADMIN = {
  reset: () => { for (const s of S.schedules.values()) clearTimeout(s.timer); st.reset(); io.disconnectSockets(true); st.meetIo.disconnectSockets(true); return {}; },
  user: (b) => {
    const u = st.addUser(b);
    st.toAll('client.user.update', st.userVo(u));
    return st.userListVo(u);
  },
  user_set: (b) => {
    const u = userRef(b.user);
    for (const k of ['password', 'nickname', 'email', 'description', 'is_disabled', 'is_admin', 'otp_code', 'is_always_offline']) if (b[k] !== undefined) u[k] = b[k];
    if (b.deleted) { u.deleted = true; u.update_at = Date.now(); st.toAll('client.user.delete', st.userVo(u)); } else st.userChanged(u);
    if (u.is_disabled || u.deleted) for (const [sid, s] of S.sessions) if (s.uid === u.user_id) S.sessions.delete(sid);
    return st.userListVo(u);
  },
  seats: setSeats,
  session_expire: (b) => { const u = userRef(b.user); for (const [sid, s] of S.sessions) if (s.uid === u.user_id) S.sessions.delete(sid); return {}; },
  settings: (b) => { Object.assign(S.settings, b); st.toAll('client.setting.update', { ...S.settings }); return { ...S.settings }; },
  meet_settings: (b) => { Object.assign(S.meet, b); return S.meet; },
  team: (b) => {
    const t = st.addTeam({ name: b.name, description: b.description, type: b.type, creator_id: b.creator ? userRef(b.creator).user_id : null, members: (b.members || []).map(m => userRef(m).user_id) });
    if (b.default_channel !== false) st.addChannel({ type: 'public', name: b.default_channel || 'general', team_id: t.team_id, creator_id: t.creator_id, members: [...t.members.keys()], auto_join: true });
    st.toUsers([...t.members.keys()], 'client.team.create', uid => st.teamVo(t, uid));
    for (const c of S.channels.values()) if (c.team_id === t.team_id) channelCreated(c);
    return st.teamVo(t, 0);
  },
  team_member: (b) => {
    const t = teamRef(b.team), u = userRef(b.user);
    if (b.action === 'remove') {
      t.members.delete(u.user_id);
      for (const c of S.channels.values()) if (c.team_id === t.team_id) c.members.delete(u.user_id);
      st.toUser(u.user_id, 'client.team.disjoin.me', { executor_user_id: 0, is_close: false, user_id: u.user_id, team_ids: [t.team_id] });
    } else {
      joinTeam(t, u.user_id, 0);
      if (b.role || b.membership_kind) Object.assign(t.members.get(u.user_id), b.role ? { role: b.role } : {}, b.membership_kind ? { membership_kind: b.membership_kind } : {});
    }
    return { team_id: t.team_id, members: [...t.members.keys()] };
  },
  channel: (b) => {
    const c = st.addChannel({ type: b.type || 'public', name: b.name || '', purpose: b.purpose || '', team_id: b.team ? teamRef(b.team).team_id : null,
      creator_id: b.creator ? userRef(b.creator).user_id : null, members: (b.members || []).map(m => userRef(m).user_id), auto_join: !!b.auto_join });
    channelCreated(c);
    return st.channelVo(c, c.creator_id);
  },
  channel_member: (b) => {
    const c = chanRef(b.channel), u = userRef(b.user);
    if (b.action === 'remove') {
      c.members.delete(u.user_id);
      st.toUser(u.user_id, 'client.channel.disjoin.me', { executor_user_id: 0, is_close: false, user_id: u.user_id, channel_ids: [c.channel_id] });
      st.toChannel(c, 'client.channel.disjoin.other', { disjoin_info_data: [{ channel_id: c.channel_id, user_id: u.user_id }] });
    } else {
      if (st.addMember(c, u.user_id, b.role || 'member')) channelJoined(c, u.user_id, 0);
      if (b.membership_kind) c.members.get(u.user_id).membership_kind = b.membership_kind;
    }
    return { channel_id: c.channel_id, members: [...c.members.keys()] };
  },
  channel_permission: (b) => {
    const c = chanRef(b.channel);
    for (const k of Object.keys(c.permission)) if (b[k] !== undefined) c.permission[k] = b[k];
    st.toChannel(c, 'client.channel.set_channel_permission', st.channelPermissionVo(c));
    return st.channelPermissionVo(c);
  },
  post: (b) => {
    const c = chanRef(b.channel), u = userRef(b.user);
    if (!c.members.has(u.user_id)) throw new ApiError(401);
    return st.postVo(createPost(c, u.user_id, { type: b.type || 'normal', message: b.message || '', thread_id: b.thread_id || 0, file_ids: b.file_ids || [] }), u.user_id);
  },
  push: (b) => ({ messages: pushPayloads(b.post_id, userRef(b.user).user_id) }),   // what the push service would deliver
  post_age: (b) => { const p = st.post(b.post_id); p.create_at -= Number(b.minutes || 0) * 60000; return { post_id: p.post_id, create_at: p.create_at }; },
  typing: (b) => { const c = chanRef(b.channel), u = userRef(b.user); setTyping(c, u.user_id, Number(b.thread_id || 0), b.on !== false); return {}; },
  emit: (b) => { if (b.user != null) st.toUser(userRef(b.user).user_id, b.event, b.payload || {}); else st.toAll(b.event, b.payload || {}); return {}; },
};
function stateDump() {
  const members = m => Object.fromEntries([...m].map(([k, v]) => [k, { role: v.role, membership_kind: v.membership_kind, is_star: v.is_star, last_hide_at: v.last_hide_at, preferences: v.preferences, channel_tab_id: v.channel_tab_id }]));
  return {
    license_version: S.licenseVersion, seats: S.seats, settings: S.settings,
    users: [...S.users.values()].map(u => ({ ...st.userListVo(u), password: u.password, is_admin: u.is_admin, otp_code: u.otp_code, preference: u.preference })),
    teams: [...S.teams.values()].map(t => ({ ...st.teamVo(t, 0), members: members(t.members) })),
    channels: [...S.channels.values()].map(c => ({ channel_id: c.channel_id, type: c.type, name: c.name, team_id: c.team_id, archived: c.archived, members: members(c.members), permission: c.permission })),
    posts: [...S.posts.values()].map(p => st.postVo(p, 0)),
    files: [...S.files.values()].map(st.fileVo),
    bookmarks: [...S.bookmarks.values()].map(st.bookmarkVo),
    schedules: [...S.schedules.values()].map(st.scheduleVo),
    reminders: Object.fromEntries(S.reminders),
    sessions: [...S.sessions.values()].map(s => s.uid),
    sockets: [...io.sockets.sockets.values()].map(s => ({ id: s.id, user_id: s.data.uid, initdone: !!s.data.initdone, channel_id: s.data.channel_id })),
    meetings: [...S.meetings.values()], meet_sockets: [...st.meetIo.sockets.sockets.values()].map(s => s.data),
    typing: Object.fromEntries([...S.typing].map(([cid, m]) => [cid, Object.fromEntries([...m].map(([tid, u]) => [tid, [...u.keys()]]))])),
  };
}
async function admin(req, res, url) {
  const action = url.pathname.slice('/admin/'.length);
  if (req.method === 'GET' && action === 'state') return sendJson(res, 200, stateDump());
  if (req.method !== 'POST' || !ADMIN[action]) return sendJson(res, 404, { error: 'unknown admin action' });
  let b = {};
  try { const raw = (await readBody(req)).toString('utf8'); b = raw ? JSON.parse(raw) : {}; } catch (e) { return sendJson(res, 400, { error: 'bad JSON' }); }
  try { sendJson(res, 200, { ok: true, result: ADMIN[action](b) }); } catch (e) {
    if (e instanceof ApiError) return sendJson(res, 400, { ok: false, code: e.code, errors: e.errors });
    console.error(e); sendJson(res, 500, { ok: false, error: String(e.message) });
  }
}

// ---------------------------------------------------------------- HTTP server
const tls = { key: fs.readFileSync(`${__dirname}/key.pem`), cert: fs.readFileSync(`${__dirname}/cert.pem`) };
async function route(req, res) {
  const url = new URL(req.url, 'http://localhost');
  try {
    if (/^\/webapi\/[^/]+$/.test(url.pathname)) return await webapi(req, res, url);
    if (url.pathname.startsWith('/admin/') && !req.socket.encrypted) return await admin(req, res, url);
    const sticker = /^\/webman\/3rdparty\/ChatPlus\/images\/sticker\/([^/]+)\/([^/]+)\.png$/.exec(url.pathname);
    if (sticker && S.stickers.some(c => c.names.includes(decodeURIComponent(sticker[2])))) return sendBytes(res, png(sticker[1] === '2x' ? 64 : 32, 'sticker' + decodeURIComponent(sticker[2])), 'image/png');
    if (url.pathname.startsWith('/meet')) {
      const mt = S.meetings.get(url.pathname.split('/')[2]), sess = S.sessions.get(parseCookies(req.headers.cookie).id);
      if (mt && sess) callJoined(mt, sess.uid);
      const html = Buffer.from('<!doctype html><title>Meeting</title><p>Meeting room stand-in</p>');
      res.writeHead(200, { 'Content-Type': 'text/html; charset=utf-8', 'Content-Length': html.length });
      return res.end(html);
    }
    sendJson(res, 404, { success: false, error: { code: 404 } });
  } catch (e) {
    console.error(e);
    if (!res.headersSent) sendJson(res, 500, { success: false, error: { code: 100 } });
  }
}
const server = https.createServer(tls, route), httpServer = http.createServer(route);

// ---------------------------------------------------------------- realtime channel
const io = new Server(server, { path: '/synochatplus/socket.io', allowEIO3: true, serveClient: false, pingInterval: 25000, pingTimeout: 20000 });
st.setIo(io);
const versions = () => ({ package_version: S.packageVersion, license_version: S.licenseVersion, msg_server_version: '1.0.0' });

io.use((socket, next) => {
  const hs = socket.handshake;
  const sid = parseCookies(hs.headers.cookie).id || (hs.auth && hs.auth._sid) || (hs.query && hs.query._sid && String(hs.query._sid).replace(/^"|"$/g, ''));
  const sess = sid && S.sessions.get(sid);
  if (!sess || !S.users.has(sess.uid)) return next(new Error('119'));
  socket.data = { uid: sess.uid, sid, channel_id: 0, inactive: false, initdone: false };
  next();
});
function presence(uid, change) {   // tells everyone when a user goes online or offline
  change();
  const u = S.users.get(uid);
  if (!u) return;
  const on = st.isOnline(u);
  if (on !== !!u.online_sent) { u.online_sent = on; st.userChanged(u); }
}
function setTyping(c, uid, threadId, on) {
  if (!c.members.has(uid)) return;
  if (!S.typing.has(c.channel_id)) S.typing.set(c.channel_id, new Map());
  const map = S.typing.get(c.channel_id);
  let changed = on;
  for (const [tid, set] of map) if (set.has(uid) && (!on || tid !== threadId)) { clearTimeout(set.get(uid)); set.delete(uid); changed = true; }
  if (on) {
    if (!map.has(threadId)) map.set(threadId, new Map());
    const byUser = map.get(threadId);
    clearTimeout(byUser.get(uid));
    byUser.set(uid, setTimeout(() => { byUser.delete(uid); sendTyping(c); }, 10000).unref());
  }
  if (changed) sendTyping(c);
}
function sendTyping(c) {
  const map = S.typing.get(c.channel_id) || new Map(), thread_id_map = {};
  for (const [tid, set] of map) if (set.size) thread_id_map[tid] = [...set.keys()];
  st.toChannel(c, 'client.channel.typing', { channel_id: c.channel_id, thread_id_map });
}
io.on('connection', (socket) => {
  const uid = socket.data.uid;
  socket.emit('client.init', { id: socket.id, version: '1.0.0' });   // the id is the client's conn_id
  socket.emit('client.versions', versions());
  presence(uid, () => socket.join('u:' + uid));
  if (!st.hasSeat(uid)) socket.emit('app_error', { code: 1112, message: 'no licence' });
  socket.on('client.initdone', () => { socket.data.initdone = true; });
  socket.on('client.user.activate', () => presence(uid, () => { socket.data.inactive = false; }));
  socket.on('client.user.deactivate', () => presence(uid, () => { socket.data.inactive = true; }));
  socket.on('client.user.typing', (threadId) => {
    const c = S.channels.get(socket.data.channel_id);
    if (c) setTyping(c, uid, Number(threadId || 0), true);
  });
  socket.on('client.user.clear_typing', () => {
    const c = S.channels.get(socket.data.channel_id);
    if (c) setTyping(c, uid, 0, false);
  });
  socket.on('disconnect', () => {
    const c = S.channels.get(socket.data.channel_id);
    if (c) setTyping(c, uid, 0, false);
    presence(uid, () => {});
  });
});

// The Meet socket (<meet host>/chamber/socket.io, the Meet host being this server's root; query roomId):
// tells a ringing callee that the call connected or ended; a call already connected or ended refuses it
// ([12032] / [12033]).
const meetIo = st.meetIo = new Server(server, { path: '/chamber/socket.io', allowEIO3: true, serveClient: false, destroyUpgrade: false });
meetIo.use((socket, next) => {
  const sess = S.sessions.get(parseCookies(socket.handshake.headers.cookie).id), mt = S.meetings.get(String(socket.handshake.query.roomId));
  if (!sess) return next(new Error('[119] not signed in'));
  if (!mt || mt.closed) return next(new Error('[12033] call already ended'));
  if (mt.connected) return next(new Error('[12032] call already connected'));
  socket.data = { uid: sess.uid, meeting_id: mt.id }; socket.join(mt.id); next();
});
// Paths are matched with repeated slashes merged (the client joins the host's path and "/chamber").
for (const ev of ['request', 'upgrade']) server.prependListener(ev, req => { req.url = req.url.replace(/^[^?]*/, p => p.replace(/\/{2,}/g, '/')); });

st.reset();
server.listen(PORT, '127.0.0.1', () => httpServer.listen(0, '127.0.0.1', () =>
  console.log(`listening ${server.address().port} http ${httpServer.address().port}`)));
for (const sig of ['SIGINT', 'SIGTERM']) process.on(sig, () => process.exit(0));
