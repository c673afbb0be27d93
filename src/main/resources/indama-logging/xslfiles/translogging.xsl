<?xml version="1.0" encoding="UTF-8"?>
<!-- Shows the exception log that TransXML wraps in <logging>: one table row per <record>. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>
  <xsl:template match="/logging">
    <html>
      <head><title>Exception Log</title></head>
      <body>
        <h1>Exception Log</h1>
        <table border="1">
          <tr><th>Date</th><th>Level</th><th>Logger</th><th>Class</th><th>Method</th><th>Message</th><th>Application Stack Trace</th></tr>
          <xsl:for-each select="record">
            <tr>
              <td><xsl:value-of select="date"/></td>
              <td><xsl:value-of select="level"/></td>
              <td><xsl:value-of select="logger"/></td>
              <td><xsl:value-of select="class"/></td>
              <td><xsl:value-of select="method"/></td>
              <td><xsl:value-of select="message"/></td>
              <td><pre><xsl:value-of select="app-stack-trace"/></pre></td>
            </tr>
          </xsl:for-each>
        </table>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
