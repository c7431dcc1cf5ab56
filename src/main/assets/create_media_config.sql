CREATE TABLE mediaMetadata (id INTEGER PRIMARY KEY AUTOINCREMENT, packageName varchar(256), trackTitle varchar(256), albumTitle varchar(256), artist varchar(256), image BLOB, collectionMode varchar(256) DEFAULT 'LEGACY', broadcastClass varchar(256));
CREATE TABLE mediaApp (id INTEGER PRIMARY KEY AUTOINCREMENT, packageName varchar(256));
CREATE TABLE mediaAppDeleted (id INTEGER PRIMARY KEY AUTOINCREMENT, packageName varchar(256));
