// Stand-in for the chat server, written for this project's tests.
// The web API: one handler per "<api> <method>", each computing its answer from the state in
// state.js. A handler returns the envelope's `data`, or { binary, type } for file bytes, or throws
// ApiError(code) for { success:false, error:{code} }.
'use strict';
const crypto = require('crypto');
const { ApiError, decodeNested, png, pngOfType, imageSize } = require('./util');
const st = require('./state');
const { S, now, stamp, postsOf } = st;

const NO_SESSION_APIS = new Set(['SYNO.API.Info', 'SYNO.API.Auth']);
const H = {};          // handlers: H[api][method] = (ctx, p) => data
const INFO = {};       // the API info map: name -> { path, minVersion, maxVersion, requestFormat }
function api(name, path, maxVersion, methods) {
  INFO[name] = { path, minVersion: 1, maxVersion, requestFormat: 'JSON' };
  H[name] = methods;
}
const ids = v => (Array.isArray(v) ? v : v == null || v === '' ? [] : [v]).map(Number);
const strs = v => (Array.isArray(v) ? v : v == null || v === '' ? [] : [v]).map(String);
const bool = v => v === true || v === 'true' || v === 1 || v === 'yes';
// Params that carry lists/objects; inside compound sub-requests these arrive as JSON strings.
const LIST_KEYS = new Set(['channel_ids', 'user_ids', 'file_ids', 'thread_ids', 'bookmarks', 'choices', 'choice_ids', 'options', 'payload',
  'channel_tab_ids', 'additional', 'host_uids', 'webhook', 'channel_members', 'file_type', 'from', 'in', 'mention', 'has', 'hashtag', 'post_type', 'sort_by_array']);

// ---------------------------------------------------------------- dispatch
function envelope(fn) {
  try {
    const data = fn();
    if (data && data.binary) return data;
    return { success: true, data: data === undefined ? {} : data };
  } catch (e) {
    if (!(e instanceof ApiError)) { console.error(e); return { success: false, error: { code: 100 } }; }
    const error = { code: e.code };
    if (e.errors !== undefined) error.errors = e.errors;
    return { success: false, error };
  }
}
function dispatch(ctx, p) {
  return envelope(() => {
    const name = p.api, method = p.method;
    if (!H[name]) throw new ApiError(102);
    const h = H[name][method];
    if (!h) throw new ApiError(103);
    if (!NO_SESSION_APIS.has(name)) {
      const sess = S.sessions.get(ctx.sid);
      if (!sess || !S.users.has(sess.uid)) throw new ApiError(119);
      ctx.uid = sess.uid; ctx.user = S.users.get(sess.uid);
      if (name.startsWith('SYNO.ChatPlus.') && !st.hasSeat(ctx.uid)) throw new ApiError(1112);
    }
    return h(ctx, p);
  });
}

// ---------------------------------------------------------------- bootstrap, auth, info
api('SYNO.API.Info', 'query.cgi', 1, {
  query: (ctx, p) => {
    const q = p.query == null || p.query === 'all' ? null : String(p.query).split(',');
    return Object.fromEntries(Object.entries(INFO).filter(([k]) => !q || q.includes(k)));
  },
});
api('SYNO.API.Auth', 'auth.cgi', 7, {
  login: (ctx, p) => {
    const account = String(p.account ?? p.username ?? ''), passwd = String(p.passwd ?? p.password ?? '');
    const u = [...S.users.values()].find(x => x.username === account && x.type === 'human' && !x.deleted);
    if (!u || u.password !== passwd) throw new ApiError(400);
    if (u.is_disabled) throw new ApiError(401);
    const data = {};
    const deviceId = p.device_id ?? p.did;
    if (u.otp_code && !(deviceId && S.devices.get(String(deviceId)) === u.user_id)) {
      const code = p.otp_code == null ? '' : String(p.otp_code);
      if (!code) throw new ApiError(403);
      if (code !== String(u.otp_code)) throw new ApiError(404);
      if (bool(p.enable_device_token)) {
        data.did = crypto.randomBytes(12).toString('hex');
        S.devices.set(data.did, u.user_id);
      }
    }
    const sid = crypto.randomBytes(16).toString('hex');
    S.sessions.set(sid, { uid: u.user_id, device_name: p.device_name || '' });
    ctx.setCookie = sid;
    return { ...data, sid, account: u.username, is_portal_port: false };
  },
  logout: (ctx) => {
    const sess = S.sessions.get(ctx.sid);
    S.sessions.delete(ctx.sid);
    const io = st.getIo();
    if (io && sess) for (const s of io.sockets.sockets.values()) if (s.data.sid === ctx.sid) s.disconnect(true);
    return {};
  },
});
api('SYNO.Core.Desktop.Timeout', 'entry.cgi', 1, { check: () => ({}) });
api('SYNO.Entry.Request', 'entry.cgi', 2, {
  request: (ctx, p) => {
    let list = p.compound;
    if (typeof list === 'string') list = JSON.parse(list);
    if (!Array.isArray(list)) throw new ApiError(101);
    const stop = bool(p.stop_when_error);
    const result = [];
    for (const sub of list) {
      const q = {};
      for (const [k, v] of Object.entries(sub || {})) q[k] = LIST_KEYS.has(k) ? decodeNested(v) : v;
      const r = dispatch({ sid: ctx.sid, baseUrl: ctx.baseUrl }, q);
      result.push(r.binary ? { success: true, data: {} } : r);
      if (!r.success && stop) break;
    }
    return { has_fail: result.some(r => !r.success), result };
  },
});
api('SYNO.ChatPlus.User', 'entry.cgi', 1, {
  login: (ctx) => ({ db_uuid: S.dbUuid, current_time: now(), first_time: false, user: { user_id: ctx.uid, is_admin: ctx.user.is_admin } }),
  list: (ctx, p) => {
    const want = ids(p.user_ids);
    return { users: [...S.users.values()].filter(u => (!p.type || u.type === p.type) && (!want.length || want.includes(u.user_id))).map(st.userListVo) };
  },
  get: (ctx) => st.userVo(ctx.user),
  set: (ctx, p) => {
    const u = ctx.user, ro = S.settings.readonly_profile;
    if (p.is_always_offline != null) u.is_always_offline = bool(p.is_always_offline);
    if (p.nickname != null) { if (ro.includes('nickname') && p.nickname !== u.nickname) throw new ApiError(404); u.nickname = String(p.nickname); }
    if (p.email != null) { if (ro.includes('email') && p.email !== u.email) throw new ApiError(404); u.email = String(p.email); }
    if (p.description != null) { if (ro.includes('desc') && p.description !== u.description) throw new ApiError(404); u.description = String(p.description); }
    if (p.timezone != null) u.timezone = String(p.timezone);
    if (ctx.files && ctx.files.avatar) { u.avatar = ctx.files.avatar.data; u.avatar_version = now(); }
    if (bool(p.remove_avatar)) { u.avatar = null; u.avatar_version = now(); }
    st.userChanged(u);
    return st.userVo(u);
  },
});
api('SYNO.ChatPlus.User.Avatar', 'entry.cgi', 1, {
  get: (ctx, p) => {
    const u = st.user(p.user_id);
    return u.avatar ? { binary: u.avatar, type: 'image/png' } : { binary: pngOfType(p.type || 'M', 'user' + u.user_id), type: 'image/png' };
  },
});
api('SYNO.ChatPlus.User.Preference', 'entry.cgi', 1, {
  get: (ctx) => ({ preferences: { ...ctx.user.preference } }),
  set: (ctx, p) => {
    const pref = ctx.user.preference;
    if (p.snooze != null) pref.snooze = Number(p.snooze);
    if (p.snooze_schedule_enable != null) pref.snooze_schedule_enable = bool(p.snooze_schedule_enable);
    for (const k of ['snooze_schedule_start', 'snooze_schedule_end']) {
      if (p[k] == null) continue;
      const v = Number(p[k]);
      if (!(v >= 0 && v < 86400)) throw new ApiError(101);
      pref[k] = v;
    }
    st.toUser(ctx.uid, 'client.user.update', st.userVo(ctx.user));
    return {};
  },
});
api('SYNO.ChatPlus.Admin.Setting', 'entry.cgi', 1, { get: () => ({ ...S.settings }) });
api('SYNO.ChatPlus.Permission', 'entry.cgi', 1, {
  get_by_user: (ctx) => {
    const teams = [...S.teams.values()].filter(t => t.members.has(ctx.uid));
    const chans = [...S.channels.values()].filter(c => st.canSee(c, ctx.uid));
    return {
      team_permissions: teams.map(st.teamPermissionVo),
      team_member_permissions: teams.map(t => ({ allow_add_member: true, allow_create_channel: t.permission.allow_create_channel, team_id: t.team_id, user_id: ctx.uid })),
      channel_permissions: chans.map(st.channelPermissionVo),
      channel_member_permissions: chans.map(c => ({ allow_send_message: canSend(c, ctx.uid), channel_id: c.channel_id, user_id: ctx.uid })),
      system_member_permissions: [{ user_id: ctx.uid, allow_create_team: S.settings.allow_create_team, allow_download: S.settings.allow_download, allow_pc_upload: S.settings.allow_pc_upload }],
    };
  },
  get_team: (ctx, p) => { const t = st.team(p.team_id); return { team_permission: st.teamPermissionVo(t), team_member_permissions: [] }; },
  get_team_member: (ctx, p) => { const t = st.team(p.team_id); return { team_permission: st.teamPermissionVo(t), team_member_permissions: [...t.members.keys()].map(uid => ({ allow_add_member: true, allow_create_channel: true, team_id: t.team_id, user_id: uid })) }; },
  get_channel: (ctx, p) => { const c = st.channel(p.channel_id); return { channel_permission: st.channelPermissionVo(c), channel_member_permissions: [] }; },
  get_channel_member: (ctx, p) => { const c = st.channel(p.channel_id); return { channel_permission: st.channelPermissionVo(c), channel_member_permissions: [...c.members.keys()].map(uid => ({ allow_send_message: canSend(c, uid), channel_id: c.channel_id, user_id: uid })) }; },
});
api('SYNO.ChatPlus.License', 'entry.cgi', 1, {
  check_user_license: (ctx, p) => ({ license_type: S.seats ? (S.seats[Number(p.user_id)] === 1 ? 1 : 0) : 1, license_version: S.licenseVersion }),
});
api('SYNO.ChatPlus.Misc', 'entry.cgi', 1, { ntp: () => ({ acls: [], time: now() }) });
api('SYNO.ChatPlus.Sticker', 'entry.cgi', 1, {
  list: () => ({ categories: S.stickers.map(c => ({ category_id: c.category_id, is_emoji: c.is_emoji, name: c.name, stickers: c.stickers })) }),
  get: (ctx, p) => ({ binary: png(64, 'sticker' + (p.name || p.sticker_name)), type: 'image/png' }),
});
api('SYNO.ChatPlus.Group', 'entry.cgi', 1, {
  list: () => ({ groups: [...S.groups.values()].map(groupVo) }),
  get: (ctx, p) => { const g = S.groups.get(Number(p.group_id)); if (!g) throw new ApiError(404); return { group: groupVo(g) }; },
});
function groupVo(g) { return { group_id: g.group_id, dsm_gid: g.dsm_gid, groupname: g.groupname, deleted: g.deleted, members: [...g.members] }; }

// ---------------------------------------------------------------- teams
function teamMembersVo(t) {
  return { team_members: [...t.members].map(([uid, m]) => ({ user_id: uid, role: m.role, membership_kind: m.membership_kind })), team_member_groups: [] };
}
function joinTeam(t, uid, inviter) {
  if (t.members.has(uid)) return;
  t.members.set(uid, { role: 'member', membership_kind: 'explicit', last_hide_at: 0 });
  const joined = [];
  for (const c of S.channels.values()) if (c.team_id === t.team_id && c.auto_join && st.addMember(c, uid)) joined.push(c);
  st.toUser(uid, 'client.team.join.me', u => ({ inviter_id: inviter, user_id: st.userVo(st.S.users.get(u)),
    team_info_data: [{ team: st.teamVo(t, u), team_permission: st.teamPermissionVo(t), team_member_permission: { allow_add_member: true, allow_create_channel: true, team_id: t.team_id, user_id: u } }] }));
  st.toUsers([...t.members.keys()].filter(x => x !== uid), 'client.team.join.other', { inviter_id: inviter, join_info_data: [{ team_id: t.team_id, user_id: uid, role: 'member', membership_kind: 'explicit' }] });
  for (const c of joined) channelJoined(c, uid, inviter);
}
function leaveTeam(t, uid, executor) {
  const m = t.members.get(uid);
  if (!m) throw new ApiError(401);
  if (m.membership_kind === 'group_only') throw new ApiError(490);
  t.members.delete(uid);
  for (const c of S.channels.values()) if (c.team_id === t.team_id && c.members.has(uid)) channelLeft(c, uid, executor);
  st.toUser(uid, 'client.team.disjoin.me', { executor_user_id: executor, is_close: false, user_id: uid, team_ids: [t.team_id] });
  st.toUsers([...t.members.keys()], 'client.team.disjoin.other', { disjoin_info_data: [{ team_id: t.team_id, user_id: uid }] });
  return { is_disjoined: true, membership_kind: m.membership_kind };
}
api('SYNO.ChatPlus.Team', 'entry.cgi', 1, {
  list: (ctx, p) => ({ teams: [...S.teams.values()].filter(t => (t.type === 'public' || t.members.has(ctx.uid)) && (p.join == null || bool(p.join) === t.members.has(ctx.uid))).map(t => st.teamVo(t, ctx.uid)) }),
  get: (ctx, p) => ({ team: st.teamVo(st.team(p.team_id), ctx.uid) }),
  join: (ctx, p) => { const t = st.team(p.team_id); if (t.type !== 'public' && !t.members.has(ctx.uid)) throw new ApiError(404); joinTeam(t, ctx.uid, ctx.uid); return {}; },
  disjoin: (ctx, p) => leaveTeam(st.team(p.team_id), ctx.uid, ctx.uid),
  hide: (ctx, p) => teamHide(ctx, p, true),
  show: (ctx, p) => teamHide(ctx, p, false),
});
function teamHide(ctx, p, hide) {
  const t = st.team(p.team_id), m = t.members.get(ctx.uid);
  if (!m) throw new ApiError(401);
  m.last_hide_at = hide ? now() : 0;
  st.toUser(ctx.uid, hide ? 'client.team.hide' : 'client.team.show', st.teamVo(t, ctx.uid), p.conn_id);
  return { last_hide_at: m.last_hide_at };
}
api('SYNO.ChatPlus.Team.Member', 'entry.cgi', 1, { get: (ctx, p) => teamMembersVo(st.team(p.team_id)) });
api('SYNO.ChatPlus.Team.Avatar', 'entry.cgi', 1, {
  get: (ctx, p) => { const t = st.team(p.team_id); return { binary: t.avatar || pngOfType(p.type || 'M', 'team' + t.team_id), type: 'image/png' }; },
  set: (ctx, p) => { const t = st.team(p.team_id); if (ctx.files && ctx.files.avatar) t.avatar = ctx.files.avatar.data; t.avatar_version = now(); teamUpdated(t); return {}; },
  delete: (ctx, p) => { const t = st.team(p.team_id); t.avatar = null; t.avatar_version = now(); teamUpdated(t); return {}; },
});
function teamUpdated(t) { t.update_at = now(); st.toUsers([...t.members.keys()], 'client.team.update', uid => st.teamVo(t, uid)); }

// ---------------------------------------------------------------- channels
function visibleChannels(uid) { return [...S.channels.values()].filter(c => st.canSee(c, uid) && !(c.archived && !c.members.has(uid))); }
function canSend(c, uid) {
  const m = c.members.get(uid);
  if (!m || c.archived) return false;
  return c.permission.allow_send_message || m.role === 'owner';
}
function channelJoined(c, uid, inviter) {
  st.toUser(uid, 'client.channel.join.me', u => ({ inviter_id: inviter, user: st.userVo(S.users.get(u)),
    channel_info_data: [{ channel: st.channelVo(c, u), channel_permission: st.channelPermissionVo(c), channel_member_permission: { allow_send_message: canSend(c, u), channel_id: c.channel_id, user_id: u } }] }));
  st.toUsers([...c.members.keys()].filter(x => x !== uid), 'client.channel.join.other', { inviter_id: inviter, join_info_data: [{ channel_id: c.channel_id, user_id: uid, role: c.members.get(uid).role, membership_kind: 'explicit' }] });
}
function channelLeft(c, uid, executor) {
  const m = c.members.get(uid);
  if (!m) throw new ApiError(401);
  if (m.membership_kind === 'group_only') throw new ApiError(490);
  c.members.delete(uid);
  st.toUser(uid, 'client.channel.disjoin.me', { executor_user_id: executor, is_close: false, user_id: uid, channel_ids: [c.channel_id] });
  st.toChannel(c, 'client.channel.disjoin.other', { disjoin_info_data: [{ channel_id: c.channel_id, user_id: uid }] });
  return { is_disjoined: true, membership_kind: m.membership_kind };
}
function channelCreated(c) { st.channelEvent('client.channel.create', c); }
function viewChannel(c, uid, at, connId) {
  const m = st.member(c, uid);
  m.last_view_at = at ? Number(at) : now();
  st.toUser(uid, 'client.channel.view', st.channelVo(c, uid), connId);
  return { last_view_at: m.last_view_at };
}
api('SYNO.ChatPlus.Channel', 'entry.cgi', 1, {
  list: (ctx, p) => ({
    channels: visibleChannels(ctx.uid).map(c => st.channelVo(c, ctx.uid)).filter(v =>
      (p.is_joined == null || v.is_joined === bool(p.is_joined)) && (p.is_star == null || v.is_star === bool(p.is_star)) && (!p.type || v.type === p.type)),
  }),
  get: (ctx, p) => { const c = st.channel(p.channel_id); if (!st.canSee(c, ctx.uid)) throw new ApiError(401); return { channel: st.channelVo(c, ctx.uid) }; },
  enter: (ctx, p) => {
    const c = st.channel(p.channel_id); st.member(c, ctx.uid);
    const s = connSocket(p.conn_id); if (s) s.data.channel_id = c.channel_id;
    return {};
  },
  view: (ctx, p) => viewChannel(st.channel(p.channel_id), ctx.uid, p.last_view_at, p.conn_id),
  star: (ctx, p) => starChannel(ctx, p, true),
  unstar: (ctx, p) => starChannel(ctx, p, false),
  hide: (ctx, p) => hideChannel(ctx, p, true),
  show: (ctx, p) => hideChannel(ctx, p, false),
  close: (ctx, p) => { hideChannel(ctx, p, true); return {}; },
  leave: (ctx, p) => { const s = connSocket(p.conn_id); if (s) s.data.channel_id = 0; return {}; },
  archive: (ctx, p) => {
    const c = st.channel(p.channel_id), m = st.member(c, ctx.uid);
    if (m.role !== 'owner' && !ctx.user.is_admin) throw new ApiError(404);
    c.archived = true; st.channelEvent('client.channel.update', c); return {};
  },
  apply_tab: (ctx, p) => {
    const tabId = Number(p.channel_tab_id || 0);
    if (tabId && S.tabs.get(tabId)?.user_id !== ctx.uid) throw new ApiError(404);
    const cids = ids(p.channel_ids);
    for (const cid of cids) st.member(st.channel(cid), ctx.uid).channel_tab_id = tabId;
    st.toUser(ctx.uid, 'client.channel.apply_channel_tab', { user_id: ctx.uid, channel_tab_id: tabId, channel_ids: cids });
    return {};
  },
});
function starChannel(ctx, p, star) {
  const c = st.channel(p.channel_id); st.member(c, ctx.uid).is_star = star;
  st.toUser(ctx.uid, star ? 'client.channel.star' : 'client.channel.unstar', st.channelVo(c, ctx.uid));
  return {};
}
function hideChannel(ctx, p, hide) {
  const c = st.channel(p.channel_id), m = st.member(c, ctx.uid);
  m.last_hide_at = hide ? now() : 0;
  st.toUser(ctx.uid, hide ? 'client.channel.hide' : 'client.channel.show', st.channelVo(c, ctx.uid), p.conn_id);
  return { last_hide_at: m.last_hide_at };
}
function connSocket(connId) { const io = st.getIo(); return connId && io ? io.sockets.sockets.get(String(connId)) : null; }
function requireOwner(c, ctx) { const m = st.member(c, ctx.uid); if (m.role !== 'owner' && !ctx.user.is_admin) throw new ApiError(404); }
function invite(c, ctx, userIds) {
  for (const uid of ids(userIds)) {
    const u = st.user(uid);
    if (c.team_id && !S.teams.get(c.team_id).members.has(u.user_id)) joinTeam(S.teams.get(c.team_id), u.user_id, ctx.uid);
    if (st.addMember(c, u.user_id)) { channelJoined(c, u.user_id, ctx.uid); systemPost(c, ctx.uid, 'channel_invite', [u.user_id]); }
  }
  st.channelEvent('client.channel.update', c);
  return {};
}
function kick(c, ctx, userIds) {
  for (const uid of ids(userIds)) { if (c.members.has(uid)) { channelLeft(c, uid, ctx.uid); systemPost(c, ctx.uid, 'channel_kick', [uid]); } }
  st.channelEvent('client.channel.update', c);
  return {};
}
api('SYNO.ChatPlus.Channel.Named', 'entry.cgi', 1, {
  join: (ctx, p) => {
    const c = st.channel(p.channel_id);
    if (c.type !== 'public' || !st.canSee(c, ctx.uid)) throw new ApiError(404);
    if (st.addMember(c, ctx.uid)) { channelJoined(c, ctx.uid, ctx.uid); systemPost(c, ctx.uid, 'channel_join', [ctx.uid]); }
    return {};
  },
  disjoin: (ctx, p) => { const c = st.channel(p.channel_id); const r = channelLeft(c, ctx.uid, ctx.uid); systemPost(c, ctx.uid, 'channel_leave', [ctx.uid]); return r; },
  create: (ctx, p) => {
    const t = st.team(p.team_id);
    if (!t.members.has(ctx.uid)) throw new ApiError(401);
    if (!String(p.name || '').trim()) throw new ApiError(101);
    const c = st.addChannel({ type: p.type === 'private' ? 'private' : 'public', name: String(p.name), purpose: String(p.purpose || ''), team_id: t.team_id, creator_id: ctx.uid });
    channelCreated(c);
    return st.channelVo(c, ctx.uid);
  },
  set: (ctx, p) => {
    const c = st.channel(p.channel_id); requireOwner(c, ctx);
    if (p.name != null) {
      if ([...S.channels.values()].some(x => x !== c && x.team_id === c.team_id && x.name === p.name)) throw new ApiError(420);
      c.name = String(p.name);
    }
    if (p.purpose != null) c.purpose = String(p.purpose);
    st.channelEvent('client.channel.update', c); return {};
  },
  invite: (ctx, p) => { const c = st.channel(p.channel_id); st.member(c, ctx.uid); return invite(c, ctx, p.user_ids); },
  kick: (ctx, p) => { const c = st.channel(p.channel_id); requireOwner(c, ctx); return kick(c, ctx, p.user_ids); },
  list_by_team: (ctx, p) => ({ channels: visibleChannels(ctx.uid).filter(c => c.team_id === Number(p.team_id)).map(c => st.channelVo(c, ctx.uid)) }),
  set_role: (ctx, p) => {
    const c = st.channel(p.channel_id); requireOwner(c, ctx);
    const list = Array.isArray(p.channel_members) ? p.channel_members : [];
    for (const e of list) { const m = st.member(c, Number(e.user_id)); m.role = e.role === 'owner' ? 'owner' : 'member'; }
    st.toChannel(c, 'client.channel.set_role', { channel_id: c.channel_id, executor_user_id: ctx.uid, set_role_info_data: list.map(e => ({ channel_id: c.channel_id, user_id: Number(e.user_id), role: e.role })) });
    return {};
  },
});
api('SYNO.ChatPlus.Channel.Group', 'entry.cgi', 1, {
  create: (ctx, p) => {
    const members = [...new Set([ctx.uid, ...ids(p.user_ids)])];
    members.forEach(st.user);
    if (members.length > S.settings.max_group_member_count) throw new ApiError(424);
    const c = st.addChannel({ type: 'group', name: String(p.name || ''), creator_id: ctx.uid, members });
    channelCreated(c);
    return st.channelVo(c, ctx.uid);
  },
  invite: (ctx, p) => {
    const c = groupChannel(p.channel_id, ctx);
    if (new Set([...c.members.keys(), ...ids(p.user_ids)]).size > S.settings.max_group_member_count) throw new ApiError(424);
    return invite(c, ctx, p.user_ids);
  },
  kick: (ctx, p) => kick(groupChannel(p.channel_id, ctx), ctx, p.user_ids),
  set: (ctx, p) => { const c = groupChannel(p.channel_id, ctx); const old = c.name; c.name = String(p.name || ''); systemPost(c, ctx.uid, 'channel_update', [], { update_info: [{ attr: 'name', old, new: c.name }] }); st.channelEvent('client.channel.update', c); return {}; },
  disjoin: (ctx, p) => { const c = groupChannel(p.channel_id, ctx); const r = channelLeft(c, ctx.uid, ctx.uid); systemPost(c, ctx.uid, 'channel_leave', [ctx.uid]); st.channelEvent('client.channel.update', c); return r; },
});
function groupChannel(cid, ctx) { const c = st.channel(cid); if (c.type !== 'group') throw new ApiError(403); st.member(c, ctx.uid); return c; }
function directChannel(ctx, type, otherId) {
  const other = st.user(otherId);
  if (type === 'chatbot' && other.type !== 'bot') throw new ApiError(404);
  if (type === 'anonymous' && other.type !== 'human') throw new ApiError(404);
  const pair = [...new Set([ctx.uid, other.user_id])];
  let c = [...S.channels.values()].find(x => x.type === type && x.members.size === pair.length && pair.every(u => x.members.has(u)));
  if (!c) {
    c = st.addChannel({ type, creator_id: ctx.uid, members: pair });
    channelCreated(c);
    if (type === 'chatbot' && other.chatbot_props?.welcome_note) createPost(c, other.user_id, { message: other.chatbot_props.welcome_note });
  }
  return st.channelVo(c, ctx.uid);
}
api('SYNO.ChatPlus.Channel.Anonymous', 'entry.cgi', 1, { initiate: (ctx, p) => directChannel(ctx, 'anonymous', p.user_id) });
api('SYNO.ChatPlus.Channel.Chatbot', 'entry.cgi', 1, {
  initiate: (ctx, p) => directChannel(ctx, 'chatbot', p.user_id),
  block: (ctx, p) => {
    const bot = st.user(p.user_id); if (bot.type !== 'bot') throw new ApiError(404);
    if (!S.blockedBots.has(ctx.uid)) S.blockedBots.set(ctx.uid, new Set());
    S.blockedBots.get(ctx.uid).add(bot.user_id);
    // The user's conversation with the bot closes.
    const c = [...S.channels.values()].find(x => x.type === 'chatbot' && x.members.has(ctx.uid) && x.members.has(bot.user_id));
    if (c) { c.members.delete(ctx.uid); st.toUser(ctx.uid, 'client.channel.disjoin.me', { executor_user_id: ctx.uid, is_close: true, user_id: ctx.uid, channel_ids: [c.channel_id] }); }
    return {};
  },
  list_blocked: (ctx) => ({ blocked_user_ids: [...(S.blockedBots.get(ctx.uid) || [])] }),
});
api('SYNO.ChatPlus.Channel.Member', 'entry.cgi', 1, {
  get: (ctx, p) => {
    const c = st.channel(p.channel_id); if (!st.canSee(c, ctx.uid)) throw new ApiError(401);
    return { channel_members: [...c.members].map(([uid, m]) => ({ user_id: uid, role: m.role, membership_kind: m.membership_kind })), channel_member_groups: [] };
  },
});
const NOTIFY = ['all', 'mention', 'mention_subscribe', 'by_admin_console'];
api('SYNO.ChatPlus.Channel.Preference', 'entry.cgi', 1, {
  get: (ctx, p) => { const c = st.channel(p.channel_id); return { channel_id: c.channel_id, preferences: { ...st.member(c, ctx.uid).preferences } }; },
  set: (ctx, p) => {
    const c = st.channel(p.channel_id), pref = st.member(c, ctx.uid).preferences;
    for (const k of ['notification_mobile', 'notification_desktop']) {
      if (p[k] == null) continue;
      if (!NOTIFY.includes(p[k])) throw new ApiError(101);
      pref[k] = p[k];
    }
    if (p.notification_mute != null) pref.notification_mute = bool(p.notification_mute);
    st.toUser(ctx.uid, 'client.channel.preference', { channel_id: c.channel_id, preferences: { ...pref } });
    return {};
  },
});
api('SYNO.ChatPlus.Channel.Hashtag', 'entry.cgi', 1, {
  list: (ctx, p) => {
    const c = st.channel(p.channel_id); if (!st.canSee(c, ctx.uid)) throw new ApiError(401);
    const tags = new Set();
    for (const x of S.posts.values()) if (x.channel_id === c.channel_id) { x.hashtags.forEach(t => tags.add(t)); x.hashtags_additional.forEach(h => tags.add(h.hashtag)); }
    return { hashtags: [...tags].sort() };
  },
});
api('SYNO.ChatPlus.Channel.Tab', 'entry.cgi', 1, {
  list: (ctx) => {
    const ut = st.userTabs(ctx.uid);
    return { channel_tabs: [...S.tabs.values()].filter(t => t.user_id === ctx.uid).map(st.tabVo),
      user_tabs: ['chat', 'team'].map(type => ({ type, tab_order: ut[type].tab_order, user_id: ctx.uid, hidden_tabs: ut[type].hidden_tabs })) };
  },
  create: (ctx, p) => {
    const type = p.type === 'team' ? 'team' : 'chat';
    if (!String(p.name || '').trim()) throw new ApiError(101);
    if ([...S.tabs.values()].some(t => t.user_id === ctx.uid && t.type === type && t.name === p.name)) throw new ApiError(420);
    const t = { channel_tab_id: ++S.seq.tab, name: String(p.name), type, user_id: ctx.uid };
    S.tabs.set(t.channel_tab_id, t); st.userTabs(ctx.uid)[type].tab_order.push(t.channel_tab_id);
    st.toUser(ctx.uid, 'client.channel.tab.create', st.tabVo(t));
    return { channel_tab_id: t.channel_tab_id };
  },
  delete: (ctx, p) => {
    const t = myTab(ctx, p.channel_tab_id);
    S.tabs.delete(t.channel_tab_id);
    const ut = st.userTabs(ctx.uid)[t.type]; ut.tab_order = ut.tab_order.filter(x => x !== t.channel_tab_id);
    for (const c of S.channels.values()) { const m = c.members.get(ctx.uid); if (m && m.channel_tab_id === t.channel_tab_id) m.channel_tab_id = 0; }
    st.toUser(ctx.uid, 'client.channel.tab.delete', { user_id: ctx.uid, channel_tab_id: t.channel_tab_id });
    return {};
  },
  set: (ctx, p) => {
    const t = myTab(ctx, p.channel_tab_id); t.name = String(p.name);
    st.toUser(ctx.uid, 'client.channel.tab.update', { user_id: ctx.uid, channel_tab: st.tabVo(t) });
    return {};
  },
  order_set: (ctx, p) => {
    const type = p.type === 'team' ? 'team' : 'chat', ut = st.userTabs(ctx.uid)[type];
    ut.tab_order = ids(p.channel_tab_ids);
    st.toUser(ctx.uid, 'client.channel.tab.order_update', { type, tab_order: ut.tab_order, user_id: ctx.uid, hidden_tabs: ut.hidden_tabs });
    return {};
  },
});
function myTab(ctx, id) { const t = S.tabs.get(Number(id)); if (!t || t.user_id !== ctx.uid) throw new ApiError(404); return t; }

// ---------------------------------------------------------------- posts
function parseMessage(c, message) {
  const mentions = new Set();
  for (const m of message.matchAll(/@u:(\d+)/g)) if (c.members.has(Number(m[1]))) mentions.add(Number(m[1]));
  for (const m of message.matchAll(/@g:(\d+)/g)) for (const uid of S.groups.get(Number(m[1]))?.members || []) if (c.members.has(uid)) mentions.add(uid);
  if (/(^|\W)@(all|channel|here)\b/.test(message)) for (const uid of c.members.keys()) mentions.add(uid);
  const hashtags = [...new Set([...message.matchAll(/(?:^|\s)#([\p{L}\p{N}_-]+)/gu)].map(m => m[1]))];
  const url_props = [...message.matchAll(/https?:\/\/[^\s<>()]+/g)].map(m => ({ url: m[0], title: new URL(m[0]).host, description: '', image: '', favicon: '', hidden: false, mime_type: 'text/html', image_prop: null }));
  return { mentions: [...mentions], hashtags, url_props };
}
function checkFiles(fileIds, uid) {
  const bad = strs(fileIds).filter(id => !S.files.has(id));
  if (bad.length) throw new ApiError(470, { file_ids: bad });
  return strs(fileIds);
}
function createPost(c, uid, { type = 'normal', message = '', thread_id = 0, file_ids = [], mobile_token = '', props = {}, system_props = null }) {
  const t = stamp();
  let threadId = Number(thread_id || 0);
  if (threadId) { const root = st.post(threadId); if (root.channel_id !== c.channel_id || root.thread_id !== root.post_id) throw new ApiError(402); }
  const id = ++S.seq.post;
  const p = { post_id: id, post_version: 2, channel_id: c.channel_id, thread_id: threadId || id, type, message: String(message ?? ''),
    creator_id: uid, create_at: t, update_at: 0, last_pin_at: 0, file_ids, system_props, hashtags_additional: [], reactions: [],
    bookmarks: {}, is_sticky: false, mobile_token, props, ...parseMessage(c, String(message ?? '')) };
  S.posts.set(id, p);
  c.last_post_at = t;
  for (const f of file_ids) { const fo = S.files.get(f); if (fo) fo.post_id = fo.post_id || id; }
  if (threadId) {   // commenters and the thread's author follow the thread
    const root = S.posts.get(threadId);
    for (const u of [uid, root.creator_id]) { const m = c.members.get(u); if (m && !m.subscribes.has(threadId)) { m.subscribes.add(threadId); m.view_comment[threadId] = u === uid ? t : 0; } }
    const m = c.members.get(uid); if (m) m.view_comment[threadId] = t;
  }
  const m = c.members.get(uid); if (m && !threadId) m.last_view_at = t;   // own post counts as read
  st.postEvent('client.post.create', p);
  if (threadId) st.postEvent('client.post.update', S.posts.get(threadId));
  if (c.type === 'chatbot' && S.users.get(uid).type === 'human' && type !== 'system') {
    const bot = [...c.members.keys()].map(x => S.users.get(x)).find(u => u.type === 'bot');
    if (bot && !S.blockedBots.get(uid)?.has(bot.user_id)) setImmediate(() => { if (S.channels.get(c.channel_id) === c) botReply(c, bot, uid, p); });
  }
  return p;
}
function botReply(c, bot, uid, p) {   // the start data's chatbot answers with the text it got
  createPost(c, bot.user_id, { message: 'echo: ' + p.message, props: { attachments: [{ callback_id: 'echo-' + p.post_id, text: 'Again?', actions: [{ name: 'again', style: 'primary', text: 'Again', type: 'button', value: p.message }] }] } });
}
function systemPost(c, uid, event, targets, extra) {
  createPost(c, uid, { type: 'system', message: '', system_props: { event, trigger_user_id: uid, target_user_ids: targets, channel_id: c.channel_id,
    team_id: c.team_id || 0, channel_name: c.name, team_name: c.team_id ? S.teams.get(c.team_id).name : '', members: [...c.members.keys()], extra: extra || null } });
}
function deletePost(p) {
  const c = S.channels.get(p.channel_id);
  const gone = [...S.posts.values()].filter(x => x.post_id === p.post_id || (p.thread_id === p.post_id && x.thread_id === p.post_id));
  for (const x of gone) S.posts.delete(x.post_id);
  for (const x of gone.reverse()) st.toChannel(c, 'client.post.delete', { channel_id: x.channel_id, post_id: x.post_id, thread_id: x.thread_id, disable_system_post: false, lazy_delete: false, mentions: x.mentions, is_unread: false });
  if (p.thread_id !== p.post_id && S.posts.has(p.thread_id)) st.postEvent('client.post.update', S.posts.get(p.thread_id));
}
function visiblePost(ctx, pid) {
  const p = st.post(pid), c = st.channel(p.channel_id);
  if (!st.canSee(c, ctx.uid)) throw new ApiError(401);
  return [p, c];
}
// update_at stays 0 until the message itself is edited (the client shows a post with update_at > 0 as edited).
function touch(p) { p.post_version++; st.postEvent('client.post.update', p); }
function listPosts(ctx, p) {
  const c = st.channel(p.channel_id);
  if (!st.canSee(c, ctx.uid)) throw new ApiError(401);
  let all = postsOf(c), threadId = Number(p.thread_id || 0), anchor = p.post_id ? Number(p.post_id) : 0;
  if (anchor) { const a = S.posts.get(anchor); if (!a || a.channel_id !== c.channel_id) throw new ApiError(402); if (!threadId && a.thread_id !== a.post_id) threadId = a.thread_id; }
  all = all.filter(x => threadId ? x.thread_id === threadId : x.thread_id === x.post_id);
  const types = strs(p.file_type);
  if (types.length) all = all.filter(x => x.post_id === anchor || x.file_ids.some(f => types.includes(fileKind(S.files.get(f)))));
  all.sort((a, b) => a.post_id - b.post_id);
  const prev = p.prev_count == null ? (anchor ? 0 : 30) : Number(p.prev_count), next = p.next_count == null ? 0 : Number(p.next_count);
  let out;
  if (!anchor) out = prev ? all.slice(-prev) : [];
  else {
    const i = all.findIndex(x => x.post_id === anchor);
    out = all.slice(Math.max(0, i - prev), i + 1 + next);
  }
  return out;
}
function fileKind(f) { if (!f) return ''; if (f.is_image) return 'image'; if (/^video\//.test(f.type)) return 'video'; if (/^audio\//.test(f.type) || f.is_voice_msg) return 'audio'; return 'file'; }
function searchPosts(ctx, p, extra = {}) {
  const joined = new Set(visibleChannels(ctx.uid).filter(c => c.members.has(ctx.uid)).map(c => c.channel_id));
  const inIds = ids(p.in), from = ids(p.from), mention = ids(p.mention), has = strs(p.has), types = strs(p.post_type), ftypes = strs(p.file_type);
  const kw = p.keyword == null ? '' : String(p.keyword).toLowerCase();
  const tags = strs(p.hashtag).map(t => t.replace(/^#/, '').toLowerCase());
  const marks = p.bookmarks == null ? null : ids(p.bookmarks);
  let res = [...S.posts.values()].filter(x => joined.has(x.channel_id) && x.type !== 'system' &&
    (!inIds.length || inIds.includes(x.channel_id)) && (!from.length || from.includes(x.creator_id)) &&
    (!mention.length || mention.some(u => x.mentions.includes(u))) && (!kw || x.message.toLowerCase().includes(kw) || x.file_ids.some(f => S.files.get(f)?.name.toLowerCase().includes(kw))) &&
    (p.after == null || x.create_at > Number(p.after)) && (p.before == null || x.create_at < Number(p.before)) &&
    (!types.length || types.includes(x.type)) && (!ftypes.length || x.file_ids.some(f => ftypes.includes(fileKind(S.files.get(f))))) &&
    (!tags.length || tags.every(t => x.hashtags.map(h => h.toLowerCase()).includes(t) || x.hashtags_additional.some(h => h.hashtag.toLowerCase() === t))) &&
    (!has.length || has.every(h => h === 'file' ? x.file_ids.length : h === 'link' || h === 'url' ? x.url_props.length : h === 'image' ? x.file_ids.some(f => S.files.get(f)?.is_image) : h === 'vote' ? !!x.props.vote : true)) &&
    (marks == null || (x.bookmarks[ctx.uid] || []).some(b => !marks.length || marks.includes(b))) && (!extra.filter || extra.filter(x)));
  const asc = p.sort_by === 'create_at_asc' || (Array.isArray(p.sort_by_array) && p.sort_by_array.includes('create_at_asc'));
  res.sort((a, b) => asc ? a.create_at - b.create_at : b.create_at - a.create_at);
  const offset = Number(p.offset || 0), limit = Number(p.limit || 30), page = res.slice(offset, offset + limit);
  const related = [];
  const rc = Number(p.related_comment_count || 0);
  for (const x of page) {
    if (x.thread_id !== x.post_id && S.posts.has(x.thread_id)) related.push(S.posts.get(x.thread_id));
    if (rc && x.thread_id === x.post_id) related.push(...[...S.posts.values()].filter(y => y.thread_id === x.post_id && y.post_id !== x.post_id).slice(-rc));
  }
  const seen = new Set();
  return { limit, offset, total: res.length, search_results: page.map(x => st.postVo(x, ctx.uid)),
    related_posts: related.filter(x => !seen.has(x.post_id) && seen.add(x.post_id)).map(x => st.postVo(x, ctx.uid)) };
}
api('SYNO.ChatPlus.Post', 'entry.cgi', 1, {
  list: (ctx, p) => ({ posts: listPosts(ctx, p).map(x => st.postVo(x, ctx.uid)) }),
  create: (ctx, p) => {
    const cids = ids(p.channel_ids ?? p.channel_id);
    if (!cids.length) throw new ApiError(101);
    const type = String(p.type || 'normal');
    const files = checkFiles(p.file_ids, ctx.uid);
    const chans = cids.map(st.channel);
    const denied = chans.filter(c => !canSend(c, ctx.uid)).map(c => c.channel_id);
    if (denied.length) throw chans.length === 1 && !chans[0].members.has(ctx.uid) ? new ApiError(401) : new ApiError(404, { channel_ids: denied });
    const posts = chans.map(c => createPost(c, ctx.uid, { type: type === 'normal' && files.length ? 'file' : type, message: p.message, thread_id: p.thread_id, file_ids: files, mobile_token: p.mobile_token ? String(p.mobile_token) : '' }));
    if (type === 'normal') chans.forEach(c => runSlash(c, String(p.message || '')));
    return { posts: posts.map(x => st.postVo(x, ctx.uid)) };
  },
  set: (ctx, p) => {
    const [x] = visiblePost(ctx, p.post_id);
    if (x.creator_id !== ctx.uid) throw new ApiError(404);
    const s = S.settings;
    if (!s.allow_edit_message || (s.allow_edit_message_time_within_min > 0 && now() - x.create_at > s.allow_edit_message_time_within_min * 60000)) throw new ApiError(415);
    if (p.message != null) Object.assign(x, { message: String(p.message) }, parseMessage(S.channels.get(x.channel_id), String(p.message)));
    if (p.file_ids != null) x.file_ids = checkFiles(p.file_ids, ctx.uid);
    x.update_at = stamp(); touch(x); return {};
  },
  delete: (ctx, p) => {
    const [x, c] = visiblePost(ctx, p.post_id);
    if (x.creator_id !== ctx.uid && c.members.get(ctx.uid)?.role !== 'owner' && !ctx.user.is_admin) throw new ApiError(404);
    deletePost(x); return {};
  },
  forward: (ctx, p) => {
    let x;
    try { [x] = visiblePost(ctx, p.post_id); } catch (e) { if (e.code === 401) throw new ApiError(471); throw e; }
    const src = S.channels.get(x.channel_id);
    if (src.permission.forward_message_option !== 'allow' && src.members.get(ctx.uid)?.role !== 'owner') throw new ApiError(471);
    const targets = ids(p.channel_ids).map(st.channel);
    const denied = targets.filter(c => !canSend(c, ctx.uid)).map(c => c.channel_id);
    if (denied.length) throw new ApiError(472, { channel_ids: denied });
    for (const c of targets) createPost(c, ctx.uid, { type: x.type === 'file' ? 'file' : 'normal', message: x.message, file_ids: [...x.file_ids],
      props: { forward: { type: 'post', origin_channel_id: x.channel_id, origin_create_at: x.create_at, origin_post_id: x.post_id, origin_thread_id: x.thread_id, origin_user_id: x.creator_id } } });
    return {};
  },
  comment_list_latest: (ctx, p) => {
    const c = st.channel(p.channel_id); if (!st.canSee(c, ctx.uid)) throw new ApiError(401);
    const out = [];
    for (const tid of ids(p.thread_ids)) {
      const cs = postsOf(c).filter(x => x.thread_id === tid && x.post_id !== tid);
      if (cs.length) out.push(cs.reduce((a, b) => (a.post_id > b.post_id ? a : b)));
    }
    return { comments: out.map(x => st.postVo(x, ctx.uid)) };
  },
  thread_list: (ctx, p) => {
    const c = st.channel(p.channel_id); if (!st.canSee(c, ctx.uid)) throw new ApiError(401);
    const roots = postsOf(c).filter(x => x.thread_id === x.post_id && postsOf(c).some(y => y.thread_id === x.post_id && y.post_id !== x.post_id));
    const last = r => Math.max(...postsOf(c).filter(y => y.thread_id === r.post_id).map(y => y.create_at));
    roots.sort((a, b) => last(b) - last(a));
    const offset = Number(p.offset || 0), limit = Number(p.limit || 20), page = roots.slice(offset, offset + limit), rc = Number(p.related_comment_count || 0);
    const related = rc ? page.flatMap(r => postsOf(c).filter(y => y.thread_id === r.post_id && y.post_id !== r.post_id).sort((a, b) => a.post_id - b.post_id).slice(-rc)) : [];
    return { limit, offset, total: roots.length, search_results: page.map(x => st.postVo(x, ctx.uid)), related_posts: related.map(x => st.postVo(x, ctx.uid)) };
  },
  search: (ctx, p) => searchPosts(ctx, p),
  meeting_room_list: (ctx, p) => {
    const c = st.channel(p.channel_id); st.member(c, ctx.uid);
    const all = postsOf(c).filter(x => x.type === 'meet').sort((a, b) => b.create_at - a.create_at);
    const offset = Number(p.offset || 0), limit = Number(p.limit || 20);
    return { posts: all.slice(offset, offset + limit).map(x => st.postVo(x, ctx.uid)), total: all.length };
  },
  apply_bookmark: (ctx, p) => {
    const [x] = visiblePost(ctx, p.post_id);
    const want = ids(p.bookmarks);
    for (const b of want) { const bm = S.bookmarks.get(b); if (!bm || bm.user_id !== ctx.uid) throw new ApiError(404); }
    const old = x.bookmarks[ctx.uid] || [];
    x.bookmarks[ctx.uid] = want;
    st.toUser(ctx.uid, 'client.post.apply_bookmark', { ...st.postVo(x, ctx.uid), user_id: ctx.uid, old_bookmarks: old, last_bookmark_at: now() });
    for (const b of new Set([...old, ...want])) if (S.bookmarks.has(b)) st.toUser(ctx.uid, 'client.post.bookmark.update', st.bookmarkVo(S.bookmarks.get(b)));
    return {};
  },
  pin: (ctx, p) => { const [x] = visiblePost(ctx, p.post_id); x.last_pin_at = now(); touch(x); return {}; },
  unpin: (ctx, p) => { const [x] = visiblePost(ctx, p.post_id); x.last_pin_at = 0; touch(x); return {}; },
  stick: (ctx, p) => { const [x] = visiblePost(ctx, p.post_id); x.is_sticky = true; touch(x); return {}; },
  unstick: (ctx, p) => { const [x] = visiblePost(ctx, p.post_id); x.is_sticky = false; touch(x); return {}; },
});
api('SYNO.ChatPlus.Post.File', 'entry.cgi', 1, {
  get: (ctx, p) => {
    const [x] = visiblePost(ctx, p.post_id);
    const f = S.files.get(String(p.file_id ?? x.file_ids[0])); if (!f || !x.file_ids.includes(f.file_id)) throw new ApiError(470, { file_ids: [String(p.file_id)] });
    return { binary: f.data, type: f.type, name: f.name };
  },
  thumbnail: (ctx, p) => {
    const [x] = visiblePost(ctx, p.post_id);
    const f = S.files.get(String(p.file_id)); if (!f || !x.file_ids.includes(f.file_id)) throw new ApiError(470, { file_ids: [String(p.file_id)] });
    return thumb(f, p.type);
  },
  og: (ctx, p) => { visiblePost(ctx, p.post_id); return { binary: pngOfType('M', 'og' + p.url), type: 'image/png' }; },
});
function thumb(f, type) { return f.is_image ? { binary: f.data, type: f.type } : { binary: pngOfType(type || 'M', 'file' + f.file_id), type: 'image/png' }; }
api('SYNO.ChatPlus.UploadedFile', 'entry.cgi', 1, {
  create: (ctx, p) => {
    const s = S.settings;
    if (!s.allow_pc_upload || s.pc_upload_option === 'none') throw new ApiError(404);
    const part = ctx.files && (ctx.files.file || Object.values(ctx.files)[0]);
    if (!part) throw new ApiError(101);
    if (part.data.length > s.file_size_limit * 1024 * 1024) throw new ApiError(470, { file_ids: [] });
    const size = imageSize(part.data);
    const ext = (part.filename.split('.').pop() || '').toLowerCase();
    const type = size ? (part.data[0] === 0xff ? 'image/jpeg' : part.data[0] === 0x89 ? 'image/png' : 'image/gif')
      : ({ m4a: 'audio/mp4', aac: 'audio/aac', mp3: 'audio/mpeg', mp4: 'video/mp4', txt: 'text/plain', pdf: 'application/pdf' })[ext] || part.type;
    const id = 'f' + (++S.seq.file) + '-' + crypto.randomBytes(4).toString('hex');
    S.files.set(id, { file_id: id, name: part.filename || 'file', data: part.data, type, is_image: !!size, image: size, owner_id: ctx.uid, mtime: now(),
      is_voice_msg: p.voice_msg_length != null, voice_msg_length: p.voice_msg_length != null ? Number(p.voice_msg_length) : 0, post_id: 0 });
    return { file_id: id };
  },
  delete: (ctx, p) => { const f = ownFile(ctx, p.file_id); S.files.delete(f.file_id); return {}; },
  get_file: (ctx, p) => { const f = ownFile(ctx, p.file_id); return { binary: f.data, type: f.type, name: f.name }; },
  thumbnail: (ctx, p) => thumb(ownFile(ctx, p.file_id), p.type),
});
function ownFile(ctx, id) { const f = S.files.get(String(id)); if (!f || f.owner_id !== ctx.uid) throw new ApiError(470, { file_ids: [String(id)] }); return f; }
api('SYNO.ChatPlus.Post.Reaction', 'entry.cgi', 1, {
  set: (ctx, p) => {
    const [x, c] = visiblePost(ctx, p.post_id); st.member(c, ctx.uid);
    const name = String(p.sticker_name || ''); if (!name) throw new ApiError(101);
    let r = x.reactions.find(y => y.sticker_name === name);
    if (!r) x.reactions.push(r = { sticker_name: name, user_ids: [] });
    if (!r.user_ids.includes(ctx.uid)) r.user_ids.push(ctx.uid);
    touch(x); return {};
  },
  delete: (ctx, p) => {
    const [x] = visiblePost(ctx, p.post_id);
    const r = x.reactions.find(y => y.sticker_name === String(p.sticker_name));
    if (r) r.user_ids = r.user_ids.filter(u => u !== ctx.uid);
    x.reactions = x.reactions.filter(y => y.user_ids.length);
    touch(x); return {};
  },
});
api('SYNO.ChatPlus.Post.Hashtag', 'entry.cgi', 1, {
  set: (ctx, p) => {
    const [x] = visiblePost(ctx, p.post_id);
    const tag = String(p.hashtag || '').replace(/^#/, ''); if (!tag) throw new ApiError(101);
    if (x.hashtags.includes(tag) || x.hashtags_additional.some(h => h.hashtag === tag)) throw new ApiError(405);
    x.hashtags_additional.push({ hashtag: tag, user_id: ctx.uid }); touch(x); return {};
  },
  delete: (ctx, p) => {
    const [x] = visiblePost(ctx, p.post_id);
    const tag = String(p.hashtag || '').replace(/^#/, '');
    x.hashtags_additional = x.hashtags_additional.filter(h => h.hashtag !== tag); touch(x); return {};
  },
});
api('SYNO.ChatPlus.Post.Subscribe', 'entry.cgi', 1, {
  view: (ctx, p) => {
    const c = st.channel(p.channel_id), m = st.member(c, ctx.uid), tid = Number(p.thread_id || 0), t = now();
    if (tid) m.view_comment[tid] = t; else for (const k of m.subscribes) m.view_comment[k] = t;
    const data = { channel_id: c.channel_id, last_view_comment_at: t, thread_id: tid, user_id: ctx.uid };
    st.toUser(ctx.uid, 'client.channel.view_comment', data, p.conn_id);
    return data;
  },
  create: (ctx, p) => subscribe(ctx, p, true),
  delete: (ctx, p) => subscribe(ctx, p, false),
});
function subscribe(ctx, p, on) {
  const [x, c] = visiblePost(ctx, p.post_id), m = st.member(c, ctx.uid), root = x.thread_id;
  if (on) { m.subscribes.add(root); m.view_comment[root] = now(); } else m.subscribes.delete(root);
  const count = [...S.posts.values()].filter(y => y.thread_id === root && y.post_id !== root).length;
  st.toUser(ctx.uid, on ? 'client.post.subscribe' : 'client.post.unsubscribe', { channel_id: c.channel_id, disable_system_post: true, channel_order_time: c.last_post_at, comment_count: count, executor_user_id: ctx.uid, post_id: root, user_id: ctx.uid });
  return {};
}
api('SYNO.ChatPlus.Post.Bookmark', 'entry.cgi', 1, {
  list: (ctx) => ({ bookmarks: [...S.bookmarks.values()].filter(b => b.user_id === ctx.uid).map(st.bookmarkVo) }),
  create: (ctx, p) => {
    const name = String(p.name || '').trim(); if (!name) throw new ApiError(101);
    if ([...S.bookmarks.values()].some(b => b.user_id === ctx.uid && b.name === name)) throw new ApiError(420);
    const b = { bookmark_id: ++S.seq.bookmark, user_id: ctx.uid, name, color_name: String(p.color_name || 'none'), type: 'custom' };
    S.bookmarks.set(b.bookmark_id, b);
    st.toUser(ctx.uid, 'client.post.bookmark.create', st.bookmarkVo(b));
    return { bookmark_id: b.bookmark_id };
  },
  set: (ctx, p) => {
    const b = myBookmark(ctx, p.bookmark_id);
    if (p.name != null) b.name = String(p.name);
    if (p.color_name != null) b.color_name = String(p.color_name);
    st.toUser(ctx.uid, 'client.post.bookmark.update', st.bookmarkVo(b)); return {};
  },
  delete: (ctx, p) => {
    const b = myBookmark(ctx, p.bookmark_id);
    S.bookmarks.delete(b.bookmark_id);
    for (const x of S.posts.values()) if (x.bookmarks[ctx.uid]) x.bookmarks[ctx.uid] = x.bookmarks[ctx.uid].filter(id => id !== b.bookmark_id);
    st.toUser(ctx.uid, 'client.post.bookmark.delete', { bookmark_id: b.bookmark_id }); return {};
  },
});
function myBookmark(ctx, id) { const b = S.bookmarks.get(Number(id)); if (!b || b.user_id !== ctx.uid) throw new ApiError(404); return b; }
api('SYNO.ChatPlus.Post.Reminder', 'entry.cgi', 1, {
  set: (ctx, p) => {
    const [x] = visiblePost(ctx, p.post_id), key = ctx.uid + ':' + x.post_id, had = S.reminders.has(key);
    const at = Number(p.remind_at); if (!(at > 0)) throw new ApiError(101);
    S.reminders.set(key, at);
    st.toUser(ctx.uid, had ? 'client.post.reminder.set' : 'client.post.reminder.create', st.postVo(x, ctx.uid)); return {};
  },
  get: (ctx, p) => { const [x] = visiblePost(ctx, p.post_id); const r = S.reminders.get(ctx.uid + ':' + x.post_id); if (!r) throw new ApiError(404); return { remind_at: r }; },
  delete: (ctx, p) => {
    const x = st.post(p.post_id), key = ctx.uid + ':' + x.post_id;
    if (!S.reminders.delete(key)) throw new ApiError(404);
    st.toUser(ctx.uid, 'client.post.reminder.delete', st.postVo(x, ctx.uid)); return {};
  },
  list: (ctx, p) => {
    const cids = ids(p.channel_ids), kw = p.keyword ? String(p.keyword).toLowerCase() : '';
    let list = [...S.reminders].filter(([k]) => k.startsWith(ctx.uid + ':')).map(([k, at]) => ({ p: S.posts.get(Number(k.split(':')[1])), at }))
      .filter(r => r.p && (!cids.length || cids.includes(r.p.channel_id)) && (!kw || r.p.message.toLowerCase().includes(kw))).sort((a, b) => a.at - b.at || a.p.post_id - b.p.post_id);
    const total = list.length;
    if (p.post_id) { const i = list.findIndex(r => r.p.post_id === Number(p.post_id)); list = i < 0 ? [] : list.slice(i); }   // a page starts at its anchor
    const n = Number(p.next_count || 20), page = list.slice(0, n);
    return { posts: page.map(r => st.postVo(r.p, ctx.uid)), post_id: page.length ? page[p.post_id ? 0 : page.length - 1].p.post_id : 0, next_count: Math.max(0, list.length - n), total };
  },
});
api('SYNO.ChatPlus.Post.Schedule', 'entry.cgi', 1, {
  create: (ctx, p) => {
    const c = st.channel(p.channel_id); if (!canSend(c, ctx.uid)) throw new ApiError(401);
    const send_at = Number(p.send_at); if (!(send_at > 0)) throw new ApiError(101);
    const s = { cronjob_id: ++S.seq.cron, user_id: ctx.uid, channel_id: c.channel_id, message: String(p.message || ''), send_at, file_ids: checkFiles(p.file_ids, ctx.uid), create_at: now() };
    S.schedules.set(s.cronjob_id, s); arm(s);
    st.toUser(ctx.uid, 'client.post.schedule.create', st.scheduleVo(s));
    return { cronjob_id: s.cronjob_id };
  },
  set: (ctx, p) => {
    const s = mySchedule(ctx, p.cronjob_id);
    if (p.message != null) s.message = String(p.message);
    if (p.send_at != null) s.send_at = Number(p.send_at);
    if (p.file_ids != null) s.file_ids = checkFiles(p.file_ids, ctx.uid);
    arm(s); st.toUser(ctx.uid, 'client.post.schedule.set', st.scheduleVo(s)); return {};
  },
  delete: (ctx, p) => { const s = mySchedule(ctx, p.cronjob_id); unschedule(s); return {}; },
  get: (ctx, p) => ({ schedule_posts: [...S.schedules.values()].filter(s => s.user_id === ctx.uid && s.channel_id === Number(p.channel_id)).map(st.scheduleVo) }),
  list: (ctx, p) => {
    const cids = ids(p.channel_ids), kw = p.keyword ? String(p.keyword).toLowerCase() : '';
    let list = [...S.schedules.values()].filter(s => s.user_id === ctx.uid && (!cids.length || cids.includes(s.channel_id)) && (!kw || s.message.toLowerCase().includes(kw)))
      .sort((a, b) => a.send_at - b.send_at || a.cronjob_id - b.cronjob_id);
    const total = list.length;
    if (p.cronjob_id) { const i = list.findIndex(s => s.cronjob_id === Number(p.cronjob_id)); list = i < 0 ? [] : list.slice(i); }
    const n = Number(p.next_count || 20), page = list.slice(0, n);
    return { schedule_posts: page.map(st.scheduleVo), cronjob_id: page.length ? page[p.cronjob_id ? 0 : page.length - 1].cronjob_id : 0, next_count: Math.max(0, list.length - n), total };
  },
});
function mySchedule(ctx, id) { const s = S.schedules.get(Number(id)); if (!s || s.user_id !== ctx.uid) throw new ApiError(404); return s; }
function unschedule(s) { clearTimeout(s.timer); S.schedules.delete(s.cronjob_id); st.toUser(s.user_id, 'client.post.schedule.delete', { cronjob_id: s.cronjob_id, user_id: s.user_id }); }
function arm(s) {   // a scheduled post is sent when its time comes
  clearTimeout(s.timer);
  s.timer = setTimeout(() => {
    if (S.schedules.get(s.cronjob_id) !== s) return;
    unschedule(s);
    const c = S.channels.get(s.channel_id);
    if (c && canSend(c, s.user_id)) createPost(c, s.user_id, { type: s.file_ids.length ? 'file' : 'normal', message: s.message, file_ids: s.file_ids });
  }, Math.min(Math.max(0, s.send_at - now()), 2 ** 31 - 1));
  s.timer.unref();
}
api('SYNO.ChatPlus.Post.Vote', 'entry.cgi', 1, {
  create: (ctx, p) => {
    const chans = ids(p.channel_ids ?? p.channel_id).map(st.channel);
    if (!chans.length) throw new ApiError(101);
    for (const c of chans) if (!canSend(c, ctx.uid)) throw new ApiError(401);
    const posts = chans.map(c => createPost(c, ctx.uid, { type: 'vote', message: p.message, props: { vote: { state: 'open', options: voteOptions(p.options), choices: voteChoices(p.choices) } } }));
    return st.postVo(posts[0], ctx.uid);
  },
  set: (ctx, p) => {
    const [x] = myVote(ctx, p.post_id, true), v = x.props.vote;
    if (p.message != null) x.message = String(p.message);
    if (p.choices != null) v.choices = voteChoices(p.choices, v.choices);
    if (p.options != null) v.options = voteOptions(p.options);
    touch(x); return {};
  },
  vote: (ctx, p) => {
    const [x, c] = myVote(ctx, p.post_id, false), v = x.props.vote; st.member(c, ctx.uid);
    if (v.state !== 'open' || (v.options.expire_at && now() > v.options.expire_at)) throw new ApiError(404);
    const picked = strs(p.choice_ids);
    if (picked.length > 1 && !v.options.multiple) throw new ApiError(101);
    if (picked.some(id => !v.choices.some(ch => ch.id === id))) throw new ApiError(404);
    for (const ch of v.choices) { ch.voters = ch.voters.filter(u => u !== ctx.uid); if (picked.includes(ch.id)) ch.voters.push(ctx.uid); }
    touch(x);
    return { choices: st.voteView(x, ctx.uid).choices };
  },
  create_option: (ctx, p) => {
    const [x, c] = myVote(ctx, p.post_id, false), v = x.props.vote; st.member(c, ctx.uid);
    if (!v.options.add_option && x.creator_id !== ctx.uid) throw new ApiError(404);
    if (v.state !== 'open') throw new ApiError(404);
    const ch = { id: 'c' + (++S.seq.choice), text: String(p.text || ''), voters: [] };
    v.choices.push(ch); touch(x);
    return { id: ch.id };
  },
  close: (ctx, p) => { const [x] = myVote(ctx, p.post_id, true); x.props.vote.state = 'close'; touch(x); return {}; },
  delete: (ctx, p) => { const [x] = myVote(ctx, p.post_id, true); deletePost(x); return {}; },
});
function voteOptions(o) { o = o || {}; return { add_option: bool(o.add_option), anonymous: bool(o.anonymous), expire_at: Number(o.expire_at || 0), multiple: bool(o.multiple) }; }
function voteChoices(list, old = []) {
  return (Array.isArray(list) ? list : []).map(ch => {
    const prev = old.find(o => ch.id && o.id === String(ch.id));
    return { id: prev ? prev.id : 'c' + (++S.seq.choice), text: String(ch.text ?? ''), voters: prev ? prev.voters : [] };
  });
}
function myVote(ctx, pid, owner) {
  const [x, c] = visiblePost(ctx, pid);
  if (!x.props.vote) throw new ApiError(402);
  if (owner && x.creator_id !== ctx.uid) throw new ApiError(404);
  return [x, c];
}
api('SYNO.ChatPlus.Post.Attachment', 'entry.cgi', 1, {
  trigger: (ctx, p) => {
    const [x, c] = visiblePost(ctx, p.post_id); st.member(c, ctx.uid);
    const bot = S.users.get(x.creator_id);
    if (!bot || bot.type !== 'bot') throw new ApiError(404);
    const pl = p.payload || {}, a = (pl.actions || [])[0] || {};
    createPost(c, bot.user_id, { message: `${S.users.get(ctx.uid).username} chose ${a.name || ''}: ${a.value || ''}` });
    return {};
  },
});
// A "/cmd text" message runs the slash command of the bot that defines cmd: the bot posts the text.
function runSlash(c, msg, userId) {
  const m = /^\/(\S+)\s*(.*)$/s.exec(msg);
  const bot = [...S.users.values()].find(u => u.slash_props && m && u.slash_props.cmd === m[1] && (!userId || u.user_id === Number(userId)));
  if (bot) setImmediate(() => createPost(c, bot.user_id, { message: m[2] }));
  return !!bot;
}
api('SYNO.ChatPlus.Webhook.Slash', 'entry.cgi', 1, {
  execute: (ctx, p) => {
    const c = st.channel(p.channel_id); if (!canSend(c, ctx.uid)) throw new ApiError(401);
    if (!runSlash(c, String(p.message || ''), p.user_id)) throw new ApiError(404);
    return {};
  },
});

// ---------------------------------------------------------------- meetings, profile, push pairing
function meetLink(ctx, id) { return `${ctx.baseUrl}/meet/${id}`; }
api('SYNO.Meet.Admin.Settings', 'entry.cgi', 1, { get: () => JSON.parse(JSON.stringify(S.meet)) });
api('SYNO.Meet.Meeting', 'entry.cgi', 1, {
  create: (ctx, p) => { const id = createMeeting(ctx, p); return { id, additional: { link: meetLink(ctx, id) } }; },
  get: (ctx, p) => { const mt = meeting(p.id); return { id: mt.id, additional: { link: meetLink(ctx, mt.id) } }; },
  end: (ctx, p) => {
    const mt = meeting(p.id); mt.closed = true; mt.end = now();
    const x = mt.post_id && S.posts.get(mt.post_id);
    if (x) { x.props.meet = meetProp(mt, mt.meeting_type === 2 ? 'call_end' : 'meeting_closed'); touch(x); }
    st.meetIo?.to(mt.id).emit('notifyMeetingEnd', { meetingId: mt.id });   // ends the callee's ringing
    if (mt.channel_id && S.channels.has(mt.channel_id)) st.toChannel(S.channels.get(mt.channel_id), 'client.meet.meeting_closed', { channel_id: mt.channel_id, meeting_id: mt.id });
    return {};
  },
  check_connection_limit: () => ({ has_available_slot: [...S.meetings.values()].filter(m => !m.closed).length < 10 }),
});
function createMeeting(ctx, p) {
  if (!S.meet.allow_create_meeting) throw new ApiError(105);
  const id = crypto.randomBytes(6).toString('hex');
  let channelId = 0;
  try { channelId = Number(JSON.parse(p.webhook?.extra_data || '{}').channel_id || 0); } catch (e) { /* no channel */ }
  const mt = { id, name: String(p.name || 'Meeting'), meeting_type: Number(p.meeting_type || 1), host_uid: ctx.uid, channel_id: channelId, start: now(), closed: false, session_id: S.meetings.size + 1,
    host_uids: [].concat(p.host_uids || []).map(Number), connected: false };   // a call's host_uids: the callees' dsm_uid
  S.meetings.set(id, mt);
  const c = channelId && S.channels.get(channelId);
  const bot = [...S.users.values()].find(u => u.bot_type === 'meet');   // the Meet bot posts through its webhook
  if (c && c.members.has(ctx.uid)) mt.post_id = createPost(c, bot.user_id, { type: 'meet', message: mt.name, props: { meet: meetProp(mt, mt.meeting_type === 2 ? 'call_start' : 'session_start') } }).post_id;
  return id;
}
/** A callee opening the call's page connects the call: its other devices stop ringing. */
function callJoined(mt, uid) {
  if (mt.meeting_type !== 2 || mt.closed || mt.connected || !mt.host_uids.includes(st.userVo(S.users.get(uid)).dsm_uid)) return;
  mt.connected = true; mt.connect = now();
  const x = mt.post_id && S.posts.get(mt.post_id);
  if (x) { x.props.meet = meetProp(mt, 'call_connect'); touch(x); }
  st.meetIo?.to(mt.id).emit('notifyCallConnected', { meetingId: mt.id });
}
function meeting(id) { const mt = S.meetings.get(String(id)); if (!mt) throw new ApiError(3023); return mt; }
function meetProp(mt, event) {
  const by = st.userVo(S.users.get(mt.host_uid)).dsm_uid;   // the client looks the trigger up by dsm_uid
  return { event, meeting_id: mt.id, session_id: mt.session_id, triggered_by_uid: by,
    event_data: { name: mt.name, description: '', meeting_id: mt.id, session_id: mt.session_id, start_time_ms: mt.start, end_time_ms: mt.end || 0, closed_time_ms: mt.end || 0, triggered_by_uid: by, isConnected: mt.meeting_type === 2 ? mt.connected : !mt.closed, voip_uids: [], connect_time_ms: mt.connect || mt.start } };
}
api('SYNO.Meet.Service.Link', 'entry.cgi', 1, {
  get_create_link: (ctx, p) => ({ link: p.name == null ? `${ctx.baseUrl}/` : meetLink(ctx, createMeeting(ctx, p)), is_hub: false }),
  get_join_link: (ctx, p) => { const mt = meeting(p.meeting_id); if (mt.closed) throw new ApiError(3023); return { link: meetLink(ctx, mt.id), is_hub: false }; },
});
api('SYNO.Personal.Profile', 'entry.cgi', 3, { get: (ctx) => ({ nickName: ctx.user.nickname, username: ctx.user.username, email: ctx.user.email }) });
api('SYNO.Personal.Profile.Photo', 'entry.cgi', 1, { delete: (ctx) => { ctx.user.avatar = null; ctx.user.avatar_version = now(); st.userChanged(ctx.user); return {}; } });
// Push pairing: a device token paired with the signed-in user gets a target id; the SAS exchange is
// libsodium's crypto_kx (server side: X25519, BLAKE2b-512 of q|client pk|server pk, first half =
// server tx = client rx) sealing a fresh share key, with which pushes to that target are encrypted.
api('SYNO.Personal.Notification.Mobile', 'entry.cgi', 1, {
  pair: (ctx, p) => { const id = ++S.seq.target; S.targets.set(id, { uid: ctx.uid, registration_id: String(p.registration_id), package: String(p.package) }); return { target_id: id }; },
  unpair: (ctx, p) => { S.targets.delete(Number(p.target_id)); return {}; },
  unpair_all: (ctx, p) => { for (const [id, t] of S.targets) if (t.registration_id === String(p.registration_id)) S.targets.delete(id); return {}; },
});
function seal(data, key) {
  const nonce = crypto.randomBytes(12), c = crypto.createCipheriv('chacha20-poly1305', key, nonce, { authTagLength: 16 });
  const ciphertext = Buffer.concat([c.update(data), c.final(), c.getAuthTag()]).toString('base64');
  return Buffer.from(JSON.stringify({ function: 'crypto_aead_chacha20poly1305_ietf_decrypt', ciphertext, nonce: nonce.toString('base64') })).toString('base64');
}
api('SYNO.SAS.Encryption', 'entry.cgi', 1, { exchange: (ctx, p) => {
  const t = S.targets.get(Number(p.target_id)), clientPub = Buffer.from(String(p.public_key), 'base64');
  if (!t || t.uid !== ctx.uid || clientPub.length !== 32) throw new ApiError(120);
  const { publicKey, privateKey } = crypto.generateKeyPairSync('x25519');
  const serverPub = publicKey.export({ format: 'der', type: 'spki' }).subarray(-32);
  const q = crypto.diffieHellman({ privateKey, publicKey: crypto.createPublicKey({ key: Buffer.concat([Buffer.from('302a300506032b656e032100', 'hex'), clientPub]), format: 'der', type: 'spki' }) });
  const tx = crypto.createHash('blake2b512').update(Buffer.concat([q, clientPub, serverPub])).digest().subarray(0, 32);
  t.share_key = crypto.randomBytes(32);
  return { public_key: serverPub.toString('base64'), encrypted_data: seal(t.share_key, tx) };
} });
/** The push a post sends to [uid]'s paired devices: the text sealed with each target's share key; a meeting post's event as meet_info (a call's call_start rings). */
function pushPayloads(pid, uid) {
  const x = st.post(pid), c = S.channels.get(x.channel_id), from = S.users.get(x.creator_id);
  const extra_data = { channel_id: c.channel_id, post_id: x.post_id, thread_id: x.thread_id === x.post_id ? 0 : x.thread_id, timestamp: x.create_at,
    channel_type: c.type, user_id: from.user_id, channel_name: c.name || '', sender: from.nickname || from.username, ...(x.props?.meet && { meet_info: x.props.meet }) };
  return [...S.targets.values()].filter(t => t.uid === uid && t.share_key).map(t => JSON.stringify({ raw_data: 'New message',
    extra_data, encrypted_data: seal(Buffer.from(`${extra_data.sender}: ${x.message}`), t.share_key) }));
}
api('SYNO.SAS.Guest', 'entry.cgi', 1, { stat: () => ({}) });

module.exports = { pushPayloads, callJoined, dispatch, INFO, createPost, systemPost, joinTeam, channelJoined, channelCreated, invite };
