-- The user event tables that the tools export, import and reset.
create table if not exists ry_userEvent (
	id integer primary key,
	eventType varchar(255) not null,
	description text,
	created timestamp not null
);

create table if not exists ry_userEventDomain (
	userEvent_id integer not null references ry_userEvent (id),
	domain varchar(255) not null
);

create table if not exists ry_userEventArtifact (
	userEvent_id integer not null references ry_userEvent (id),
	artifact varchar(255) not null
);

create table if not exists ry_userEventRecipient (
	userEvent_id integer not null references ry_userEvent (id),
	recipient varchar(255) not null
);
