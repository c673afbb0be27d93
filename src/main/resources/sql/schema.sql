-- PostgreSQL schema of the tables the property-tax bill posting and IntrobLogger write.
CREATE SCHEMA finance;
CREATE SCHEMA mcrp;

CREATE TABLE finance.ttrx (
	fid serial PRIMARY KEY,
	fvoucherdate date,
	frefnum text,
	fvouchernum integer,
	fprefix text,
	fsuffix text,
	fcommonnarration text,
	fvoucherconfigid integer,
	fcompanyid integer,
	fledgerid integer,
	fentrydate date,
	fusername text
);

CREATE TABLE finance.ttrxacct (
	fid serial PRIMARY KEY,
	ftrxid integer,
	fledgerid integer,
	famount numeric,
	fcurrencyid integer,
	fcurrencyconversionfactor numeric,
	fnarration text
);

CREATE TABLE finance.ttrxacctref (
	fid serial PRIMARY KEY,
	frefnum text,
	frefmethodid integer,
	famount numeric,
	fduedate date,
	fledgerid integer,
	ftrxacctid integer
);

CREATE TABLE finance.ttrxacctrefadj (
	fid serial PRIMARY KEY,
	famount numeric,
	ftrxacctrefid integer,
	ftrxacctid integer,
	fledgerid integer
);

CREATE TABLE mcrp.ttaxresourceconfig (
	fid serial PRIMARY KEY,
	fname text
);

CREATE TABLE mcrp.tforecastbillmaster (
	fid serial PRIMARY KEY,
	fledgerid integer,
	fpropertytaxid integer,
	foutstanding numeric,
	ftotalamount numeric,
	fstatus boolean DEFAULT false,
	fpaymentstatus boolean DEFAULT false,
	ffromdate date,
	ftodate date,
	fduedate date
);

CREATE TABLE mcrp.tforecastledgerhead (
	fid serial PRIMARY KEY,
	fforecastbillmasterid integer,
	fpropertyledgerid integer,
	fledgerid integer,
	famount numeric
);

CREATE TABLE mcrp.tledgeradjustmentorder (
	fid serial PRIMARY KEY,
	fledgerid integer,
	fledgername text,
	fprefix text,
	forderid integer
);

CREATE TABLE mcrp.tpropertytaxgeneratedbill (
	fid serial PRIMARY KEY,
	fpropertytaxid integer,
	ffromdate date,
	ftodate date,
	fdate date,
	fduedate date,
	fbalance numeric,
	factualamount numeric,
	fpayableamount numeric,
	ftransactionid integer,
	fbillperiod text
);

CREATE TABLE public.terrorlog (
	fid serial PRIMARY KEY,
	ferrorcause text,
	fquery text,
	fparameters text,
	ftype text,
	ferrorlog text,
	fclass text,
	fmethod text,
	fusername text,
	fip text
);
