// Stand-in for the chat server, written for this project's tests.
// In-memory state (users, teams, channels, posts, files, ...), its start data, the JSON views the
// client reads (field names as the client's response objects spell them) and the realtime fan-out.
'use strict';
const crypto = require('crypto');
const { ApiError } = require('./util');

const now = () => Date.now();
let lastStamp = 0;
const stamp = () => (lastStamp = Math.max(now(), lastStamp + 1));   // strictly increasing: a post made as a member joins is after the join
const S = {};      // the whole state; reset() fills it
let io = null;     // socket.io server, set by server.js

function reset() {
  Object.assign(S, {
    dbUuid: crypto.randomUUID(),
    seq: { user: 0, team: 0, channel: 0, post: 1000, bookmark: 0, tab: 0, cron: 0, group: 0, file: 0, choice: 0, target: 0 },
    packageVersion: '1.0.0-0001',
    licenseVersion: 1,        // below 10: no seat model
    seats: null,              // null, or { <user_id>: license_type } once the admin call turns seats on
    settings: {
      allow_edit_message: true, allow_edit_message_time_within_min: 60, file_size_limit: 100,
      notify_type: 'all', hide_post_url_preview: false, readonly_profile: [], max_group_member_count: 20,
      mention_block_channel_whitelist: [], mention_block_member_limit: 0, pc_upload_option: 'all',
      download_option: 'all', allow_create_team: true, allow_download: true, allow_pc_upload: true,
    },
    meet: { allow_create_meeting: true, lab_mode_settings: { is_meeting_call_enabled: true } },
    users: new Map(), sessions: new Map(), devices: new Map(),
    teams: new Map(), channels: new Map(), posts: new Map(), files: new Map(),
    groups: new Map(), bookmarks: new Map(), tabs: new Map(), userTabs: new Map(),
    schedules: new Map(), reminders: new Map(), blockedBots: new Map(), meetings: new Map(), targets: new Map(),
    typing: new Map(),        // channel_id -> Map(thread_id -> Set(user_id))
  });
  S.stickers = [
    { category_id: 1, is_emoji: true, name: 'emoji', names: ['smile', 'heart', 'thumbsup', 'laughing', 'tada'] },
    { category_id: 2, is_emoji: false, name: 'animals', names: ['cat', 'dog', 'fox'] },
  ].map(c => ({ ...c, stickers: c.names.map((n, i) => ({ sticker_id: c.category_id * 100 + i, name: n })) }));

  const admin = addUser({ username: 'admin', password: 'admin-pass', nickname: 'Admin', is_admin: true, email: 'admin@example.invalid' });
  const alice = addUser({ username: 'alice', password: 'alice-pass', nickname: 'Alice', email: 'alice@example.invalid' });
  const bob = addUser({ username: 'bob', password: 'bob-pass', nickname: 'Bob', email: 'bob@example.invalid' });
  const bot = addUser({ username: 'echobot', type: 'bot', creator_id: admin.user_id, nickname: 'Echo bot', purpose: 'Repeats what you say', welcome_note: 'Say something.' });
  addUser({ username: 'meetbot', type: 'bot', bot_type: 'meet', nickname: 'Meet' });
  bot.slash_props = { cmd: 'echo', description: 'Echo text back', url: '', usage: '/echo <text>' };
  addGroup('staff', [admin.user_id, alice.user_id]);
  const team = addTeam({ name: 'General team', description: 'Everyone', creator_id: admin.user_id, members: [admin.user_id, alice.user_id, bob.user_id] });
  addChannel({ type: 'public', name: 'general', purpose: 'Company-wide', team_id: team.team_id, creator_id: admin.user_id, members: [admin.user_id, alice.user_id, bob.user_id], auto_join: true });
  addChannel({ type: 'public', name: 'random', purpose: 'Anything', team_id: team.team_id, creator_id: admin.user_id, members: [admin.user_id] });
}

// ---------------------------------------------------------------- creation helpers
function addUser({ username, password = '', nickname = '', is_admin = false, type = 'human', bot_type = type === 'bot' ? 'chatbot' : '', email = '', description = '', otp_code = null, purpose = '', welcome_note = '', creator_id = 0 }) {
  if ([...S.users.values()].some(u => u.username === username)) throw new ApiError(420);
  const id = ++S.seq.user;
  const u = {
    user_id: id, username, password, nickname, is_admin, type, bot_type, otp_code, status: 'offline', creator_id,
    avatar: null, avatar_version: 0, create_at: now(), update_at: now(), is_disabled: false, deleted: false,
    email, description, is_always_offline: false, timezone: 'UTC',
    preference: { snooze: 0, snooze_schedule_enable: false, snooze_schedule_start: 0, snooze_schedule_end: 0, prefer_user_name_format: 'nickname' },
    webhook_id: bot_type === 'meet' ? `webhook-${id}` : '',
    chatbot_props: bot_type === 'chatbot' ? { hide_from_user: false, purpose, welcome_note } : null, slash_props: null,
  };
  S.users.set(id, u);
  if (S.seats) S.seats[id] = 1;
  return u;
}
function addGroup(groupname, members) {
  const g = { group_id: ++S.seq.group, dsm_gid: 100000 + S.seq.group, groupname, deleted: false, members: new Set(members) };
  S.groups.set(g.group_id, g);
  return g;
}
function addTeam({ name, description = '', type = 'public', creator_id, members = [] }) {
  if ([...S.teams.values()].some(t => t.name === name)) throw new ApiError(420);
  const t = { team_id: ++S.seq.team, name, description, type, creator_id, avatar_version: 0, create_at: now(), update_at: now(), members: new Map(),
    permission: { allow_add_member: true, add_member_option: 'all', leave_team_option: 'allow', allow_create_channel: true, create_channel_option: 'all', archive_channel_option: 'team_and_channel_owner', delete_channel_option: 'team_and_channel_owner', leave_channel_option: 'allow' } };
  S.teams.set(t.team_id, t);
  for (const uid of new Set([creator_id, ...members])) if (uid) t.members.set(uid, { role: uid === creator_id ? 'owner' : 'member', membership_kind: 'explicit', last_hide_at: 0 });
  return t;
}
function addChannel({ type, name = '', purpose = '', team_id = null, creator_id, members = [], auto_join = false }) {
  if (team_id && (type === 'public' || type === 'private')) {
    if (!S.teams.has(team_id)) throw new ApiError(403);
    if ([...S.channels.values()].some(c => c.team_id === team_id && c.name === name && !c.archived)) throw new ApiError(420);
  }
  const c = { channel_id: ++S.seq.channel, type, name, purpose, team_id, creator_id, auto_join, create_at: now(), last_post_at: now(),
    archived: false, hide_global_at: 0, is_system: auto_join, members: new Map(),
    permission: { allow_send_message: true, send_message_option: 'all', mention_all_option: 'allow', mention_here_option: 'allow', forward_message_option: 'allow' } };
  S.channels.set(c.channel_id, c);
  for (const uid of new Set([creator_id, ...members])) if (uid) addMember(c, uid, uid === creator_id && type !== 'anonymous' ? 'owner' : 'member');
  return c;
}
function addMember(c, uid, role = 'member') {
  if (c.members.has(uid)) return false;
  c.members.set(uid, { role, membership_kind: 'explicit', last_view_at: stamp(), last_hide_at: 0, is_star: false, channel_tab_id: 0,
    preferences: { notification_desktop: 'all', notification_mobile: 'all', notification_mute: false }, view_comment: {}, subscribes: new Set() });
  return true;
}

// ---------------------------------------------------------------- lookups and checks
function user(uid) { const u = S.users.get(Number(uid)); if (!u || u.deleted) throw new ApiError(404); return u; }
function team(tid) { const t = S.teams.get(Number(tid)); if (!t) throw new ApiError(403); return t; }
function channel(cid) { const c = S.channels.get(Number(cid)); if (!c) throw new ApiError(403); return c; }
function post(pid) { const p = S.posts.get(Number(pid)); if (!p) throw new ApiError(402); return p; }
function canSee(c, uid) {
  if (c.members.has(uid)) return true;
  return c.type === 'public' && c.team_id && S.teams.get(c.team_id)?.members.has(uid);
}
function member(c, uid) { const m = c.members.get(uid); if (!m) throw new ApiError(401); return m; }
function hasSeat(uid) { return !S.seats || S.seats[uid] === 1; }
function isOnline(u) {
  if (u.type === 'bot') return true;
  if (u.is_always_offline || !io) return false;
  return [...(io.sockets.adapter.rooms.get('u:' + u.user_id) || [])].some(id => !io.sockets.sockets.get(id)?.data.inactive);
}

// ---------------------------------------------------------------- views (response objects)
function userVo(u) {
  return {
    user_id: u.user_id, app_id: 0, username: u.username, nickname: u.nickname, status: isOnline(u) ? 'online' : 'offline',
    type: u.type, bot_type: u.bot_type, human_type: u.type === 'human' ? 'normal' : '',
    avatar_version: u.avatar_version,
    user_props: { email: u.email, description: u.description, is_always_offline: u.is_always_offline, key_pair: { public_key: '' },
      preference: { ...u.preference }, timezone: u.timezone, timezoneUTC: '+00:00' },
    chatbot_props: u.chatbot_props, slash_props: u.slash_props, create_at: u.create_at, delete_at: u.deleted ? u.update_at : 0,
    update_at: u.update_at, is_disabled: u.is_disabled, deleted: u.deleted, has_url: false, creator_id: u.creator_id,
    dsm_uid: 1000 + u.user_id, webhook_id: u.webhook_id,
  };
}
function userListVo(u) {
  const v = userVo(u);
  if (S.seats) v.license_type = S.seats[u.user_id] === 1 ? 1 : 0;  // no seat model: field absent
  return v;
}
function teamVo(t, uid) {
  const m = t.members.get(uid);
  return { team_id: t.team_id, name: t.name, description: t.description, type: t.type, is_joined: !!m, role: m ? m.role : '',
    last_hide_at: m ? m.last_hide_at : 0, avatar_version: t.avatar_version, create_at: t.create_at, update_at: t.update_at };
}
function postsOf(c) { return [...S.posts.values()].filter(p => p.channel_id === c.channel_id); }
function channelVo(c, uid) {
  const m = c.members.get(uid);
  const ps = m ? postsOf(c).filter(p => p.creator_id !== uid && p.type !== 'system') : [];
  const roots = ps.filter(p => p.thread_id === p.post_id && p.create_at > m.last_view_at);
  const comments = ps.filter(p => p.thread_id !== p.post_id && m.subscribes.has(p.thread_id) && p.create_at > (m.view_comment[p.thread_id] || 0));
  const mentioned = p => p.mentions.includes(uid);
  const unreadThread = {}, unreadThreadMention = {};
  for (const p of comments) {
    unreadThread[p.thread_id] = (unreadThread[p.thread_id] || 0) + 1;
    if (mentioned(p)) unreadThreadMention[p.thread_id] = (unreadThreadMention[p.thread_id] || 0) + 1;
  }
  const tm = c.team_id ? S.teams.get(c.team_id) : null;
  return {
    channel_id: c.channel_id, channel_tab_id: m ? m.channel_tab_id : 0, creator_id: c.creator_id, name: c.name, type: c.type,
    purpose: c.purpose, last_post_at: c.last_post_at, unread: roots.length, unread_mention: roots.filter(mentioned).length,
    last_hide_at: m ? m.last_hide_at : 0, last_view_at: m ? m.last_view_at : 0, total_member_count: c.members.size,
    is_joined: !!m, is_star: m ? m.is_star : false, members: [...c.members.keys()],
    unread_mention_comment: comments.filter(mentioned).length, unread_comment: comments.length,
    subscribes: m ? [...m.subscribes] : [], last_view_comment_at: m ? Math.max(0, ...Object.values(m.view_comment)) : 0,
    preferences: m ? { ...m.preferences } : { notification_desktop: 'all', notification_mobile: 'all', notification_mute: false },
    unread_thread: unreadThread, unread_thread_mention: unreadThreadMention, hide_global_at: c.hide_global_at,
    team_id: c.team_id || 0, role: m ? m.role : '', is_system: c.is_system, channel_order_time: c.last_post_at,
    create_at: c.create_at, team_name: tm ? tm.name : '', is_archived: c.archived,
  };
}
function fileVo(f) {
  return { file_id: f.file_id, is_image: f.is_image, is_snippet: false, is_voice_msg: f.is_voice_msg, mtime: f.mtime, name: f.name,
    owner_id: f.owner_id, size: f.data.length, source: 'upload', type: f.name.includes('.') ? f.name.split('.').pop().toLowerCase() : '', image: f.image || null, voice_msg_length: f.voice_msg_length || 0 };
}
function postVo(p, uid) {
  const props = { ...p.props, attachments: p.props.attachments || [] };
  const r = S.reminders.get(uid + ':' + p.post_id);
  if (r) props.remind_at = r;
  if (p.props.vote) props.vote = voteView(p, uid);
  return {
    post_id: p.post_id, post_version: p.post_version, channel_id: p.channel_id, thread_id: p.thread_id, type: p.type, message: p.message,
    mentions: p.mentions, creator_id: p.creator_id, comment_count: [...S.posts.values()].filter(c => c.thread_id === p.post_id && c.post_id !== p.post_id).length,
    create_at: p.create_at, update_at: p.update_at, last_pin_at: p.last_pin_at, url_props: p.url_props, files: p.file_ids.map(id => S.files.get(id)).filter(Boolean).map(fileVo),
    system_props: p.system_props, hashtags: p.hashtags, hashtags_additional: p.hashtags_additional,
    reactions: p.reactions.filter(x => x.user_ids.length), bookmarks: (p.bookmarks[uid] || []), is_star: false, is_sticky: p.is_sticky,
    mobile_token: p.mobile_token || '', props,
  };
}
function voteView(p, uid) {
  const v = p.props.vote;
  return { options: v.options, state: v.state,
    choices: v.choices.map(c => ({ id: c.id, text: c.text, count: c.voters.length, voters: v.options.anonymous ? c.voters.filter(x => x === uid) : c.voters })) };
}
function bookmarkVo(b) {
  const count = [...S.posts.values()].filter(p => (p.bookmarks[b.user_id] || []).includes(b.bookmark_id)).length;
  return { bookmark_id: b.bookmark_id, color_name: b.color_name, name: b.name, post_count: count, type: b.type, user_id: b.user_id };
}
function tabVo(t) { return { channel_tab_id: t.channel_tab_id, name: t.name, type: t.type, user_id: t.user_id }; }
// A user's tab rows start with the built-in tabs: -1 all, -2 direct, -3 group, -4 bot (chat), -1 all (team).
function userTabs(uid) {
  if (!S.userTabs.has(uid)) S.userTabs.set(uid, { chat: { tab_order: [-1, -2, -3, -4], hidden_tabs: [] }, team: { tab_order: [-1], hidden_tabs: [] } });
  return S.userTabs.get(uid);
}
function scheduleVo(s) {
  return { cronjob_id: s.cronjob_id, channel_id: s.channel_id, message: s.message, send_at: s.send_at, create_at: s.create_at,
    post_version: 2, files: s.file_ids.map(id => S.files.get(id)).filter(Boolean).map(fileVo) };
}
function channelPermissionVo(c) { return { ...c.permission, channel_id: c.channel_id }; }
function teamPermissionVo(t) { return { ...t.permission, team_id: t.team_id }; }

// ---------------------------------------------------------------- realtime fan-out
function setIo(server) { io = server; }
function toUser(uid, event, payload, exceptConn) {
  if (!io) return;
  let target = io.to('u:' + uid);
  if (exceptConn) target = target.except(exceptConn);
  target.emit(event, typeof payload === 'function' ? payload(uid) : payload);
}
function toUsers(uids, event, payload, exceptConn) { for (const uid of new Set(uids)) toUser(uid, event, payload, exceptConn); }
function toAll(event, payload) { toUsers([...S.users.keys()], event, payload); }
function toChannel(c, event, payload, exceptConn) { toUsers([...c.members.keys()], event, payload, exceptConn); }
function postEvent(event, p) { const c = S.channels.get(p.channel_id); if (c) toChannel(c, event, uid => postVo(p, uid)); }
function channelEvent(event, c, uids) { toUsers(uids || [...c.members.keys()], event, uid => channelVo(c, uid)); }
function userChanged(u) { u.update_at = now(); toAll('client.user.update', userVo(u)); }

module.exports = {
  S, reset, now, stamp, postsOf, addUser, addGroup, addTeam, addChannel, addMember, user, team, channel, post, canSee, member, hasSeat,
  userVo, userListVo, teamVo, channelVo, postVo, fileVo, bookmarkVo, tabVo, userTabs, scheduleVo, voteView, channelPermissionVo, teamPermissionVo,
  setIo, getIo: () => io, toUser, toUsers, toAll, toChannel, postEvent, channelEvent, userChanged, isOnline,
};
