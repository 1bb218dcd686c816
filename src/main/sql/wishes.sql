-- The database bundled as assets/wishes.db, made with: sqlite3 src/main/assets/wishes.db < src/main/sql/wishes.sql
-- Column order matters: the screens read some columns by position.
PRAGMA user_version = 1;

CREATE TABLE categories (
    _caid INTEGER PRIMARY KEY,
    ca_name TEXT,
    ca_description TEXT,
    ca_image TEXT
);

CREATE TABLE posts (
    _poid INTEGER PRIMARY KEY,
    po_name TEXT,
    po_description TEXT,
    po_language TEXT,
    po_favorite INTEGER DEFAULT 0,
    po_image TEXT,
    po_category INTEGER REFERENCES categories (_caid),
    po_share INTEGER DEFAULT 0,
    po_programmed INTEGER DEFAULT 0,
    po_visits INTEGER DEFAULT 0
);

INSERT INTO categories VALUES
    (1, 'Friends', 'Wishes for your friends', 'friends.png'),
    (2, 'Family', 'Wishes for your family', NULL);

INSERT INTO posts VALUES
    (1, 'Best wishes', 'May the new year bring you joy, health and success.', NULL, 0, NULL, 1, 0, 0, 0),
    (2, NULL, 'Wishing you a bright and peaceful new year full of love.', 'en', 0, 'fireworks.png', 1, 0, 0, 0),
    (3, 'For someone dear', 'Happy New Year, dear xxx! Cheers to the year ahead.', NULL, 0, NULL, 2, 0, 1, 0);
