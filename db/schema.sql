-- MyZone tables, in the column order the Db classes and services read them.
CREATE DATABASE IF NOT EXISTS myzone;

CREATE TABLE IF NOT EXISTS myzone.customer (
	myZoneID VARCHAR(20) PRIMARY KEY,
	firstName VARCHAR(100),
	lastName VARCHAR(100),
	phone BIGINT,
	email VARCHAR(255) UNIQUE,
	address VARCHAR(255),
	city VARCHAR(100),
	state VARCHAR(100),
	zipcode VARCHAR(20),
	country VARCHAR(100),
	creationDate DATETIME
);
-- tables made before phone and zipcode were widened
ALTER TABLE myzone.customer MODIFY phone BIGINT, MODIFY zipcode VARCHAR(20);

CREATE TABLE IF NOT EXISTS myzone.orders (
	orderID VARCHAR(20) PRIMARY KEY,
	orderCreated VARCHAR(50),
	orderShipped VARCHAR(50),
	orderStatus VARCHAR(100),
	myZoneID VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS myzone.products (
	prodcutID VARCHAR(20) PRIMARY KEY,
	productName VARCHAR(255),
	cost INT,
	trackingID VARCHAR(100),
	orderID VARCHAR(20),
	myZoneID VARCHAR(20)
);

-- The item catalog that the Db classes look up.
CREATE DATABASE IF NOT EXISTS items;

CREATE TABLE IF NOT EXISTS items.products (
	iname VARCHAR(255),
	dept VARCHAR(100),
	deptManager VARCHAR(100),
	price INT
);
